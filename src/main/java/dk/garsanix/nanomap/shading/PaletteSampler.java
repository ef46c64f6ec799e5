/*
 * Maps a scalar component to a colour by truncating its sample to an integer index into four
 * parallel byte tables for red, green, blue and alpha.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;

final class PaletteSampler implements CellTest {

    final Component scalar;
    final int len;
    final byte[][] rgbaPalette;

    PaletteSampler(Component scalar, int len, byte[][] rgbaPalette) {
        this.scalar = scalar;
        this.len = len;
        this.rgbaPalette = rgbaPalette;
    }

    @Override
    public boolean accept(int ix, int iy, double[] rgba) {
        final double iTmp[] = new double[1];
        final boolean defined = scalar.sample(ix, iy, iTmp, 0);
        if (defined) {
            // The cast truncates toward zero, so -0.5 becomes index 0 and is accepted.
            final int i = (int) iTmp[0];
            // Indices outside 0..len-1 reject the cell.
            if (0 <= i && i < len) {
                // The mask reads bytes as unsigned, so a stored -1 becomes 255.
                rgba[0] = rgbaPalette[0][i] & 0xFF;
                rgba[1] = rgbaPalette[1][i] & 0xFF;
                rgba[2] = rgbaPalette[2][i] & 0xFF;
                rgba[3] = rgbaPalette[3][i] & 0xFF;
                return true;
            }
        }
        return false;
    }
}
