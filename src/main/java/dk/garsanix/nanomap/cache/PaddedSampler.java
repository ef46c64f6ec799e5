/*
 * Reads densities from a flat array whose rows include a border, so cell (0,0) maps to array
 * position (margin, margin).
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.CellTest;

final class PaddedSampler implements CellTest {
    final int margin;
    final int stride;
    final double[] densities;

    PaddedSampler(int margin, int stride, double[] densities) {
        this.margin = margin;
        this.stride = stride;
        this.densities = densities;
    }

    @Override
    public boolean accept(int x, int y, double[] out) {
        // For example, with margin 2 and stride 260, cell (0,0) is at index 2*260+2 = 522.
        int index = (y + margin) * stride + (x + margin);

        double density = densities[index];
        // Zero, negative and NaN densities all report no data.
        if (density > 0.0) {
            out[0] = density;
            return true;
        }
        return false;
    }
}
