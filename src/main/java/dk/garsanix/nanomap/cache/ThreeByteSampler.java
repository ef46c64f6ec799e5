/*
 * Reads 3-byte encoded values, 256 cells per row, and decodes them into heights.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.CellTest;

final class ThreeByteSampler implements CellTest {
    final byte[] data;

    ThreeByteSampler(byte[] buffer) {
        this.data = buffer;
    }

    @Override
    public boolean accept(int column, int row, double[] dest) {
        // For example, column 3 in row 2 starts at byte (2*256+3)*3 = 1545.
        int encoded = ThreeByteElevation.readUInt24(data, (row * 256 + column) * 3);
        double elev = ThreeByteElevation.decodeElevation(encoded);
        if (Double.isNaN(elev)) return false;
        dest[0] = elev;
        return true;
    }
}
