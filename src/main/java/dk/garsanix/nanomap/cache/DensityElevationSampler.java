/*
 * Reads elevations out of a padded raster: cell coordinates are shifted by the margin into
 * row-major arrays of the given stride, and a cell counts as sampled only where its density is
 * positive.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.CellTest;

final class DensityElevationSampler implements CellTest {
    final int margin;
    final int stride;
    final double[] densities;
    final double[] elevations;

    DensityElevationSampler(int margin, int stride, double[] densities, double[] elevations) {
        this.margin = margin;
        this.stride = stride;
        this.densities = densities;
        this.elevations = elevations;
    }

    @Override
    public boolean accept(int sx, int sy, double[] sample) {
        // Example: margin 2 and stride 260 map cell (0,0) to index 2*260+2 = 522.
        final int ix = (sy + margin) * stride + (sx + margin);
        if (densities[ix] > 0.0) {
            sample[0] = elevations[ix];
            return true;
        }
        return false;
    }
}
