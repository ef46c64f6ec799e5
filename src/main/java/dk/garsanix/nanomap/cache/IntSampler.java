/*
 * Reads 4-byte encoded cell values, 256 per row, and decodes them into heights.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.CellTest;

import java.nio.ByteBuffer;

final class IntSampler implements CellTest {
    final ByteBuffer buffer;

    IntSampler(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public boolean accept(int column, int row, double[] dest) {
        // For example, column 3 in row 2 is at byte (2*256+3)*4 = 2060.
        int cellOffset = (row * 256 + column) * 4;
        double elev = IntElevation.decodeElevation(buffer.getInt(cellOffset));
        // An encoded 0 decodes to NaN, so that cell reports no data.
        if (Double.isNaN(elev)) return false;
        dest[0] = elev;
        return true;
    }
}
