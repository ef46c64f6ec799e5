/*
 * Reads cell heights as doubles from a decompressed buffer laid out 256 cells per row.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.CellTest;

import java.nio.ByteBuffer;

final class DoubleSampler implements CellTest {
    final ByteBuffer buffer;

    DoubleSampler(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public boolean accept(int column, int row, double[] dest) {
        // For example, column 3 in row 2 is at byte (2*256+3)*8 = 4120.
        int cellOffset = (row * 256 + column) * 8;
        double elev = buffer.getDouble(cellOffset);
        // A NaN cell reports no data and leaves dest unchanged.
        if (Double.isNaN(elev)) return false;
        dest[0] = elev;
        return true;
    }
}
