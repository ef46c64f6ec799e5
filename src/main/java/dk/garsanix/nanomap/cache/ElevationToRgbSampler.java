/*
 * Wraps a height sampler and packs each cell into RGB bytes using RgbElevation.encodeElevation.
 * Red holds the low byte and blue the high byte. Alpha is always opaque, and every cell returns
 * true.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.CellTest;

final class ElevationToRgbSampler implements CellTest {
    final CellTest elevationSampler;
    final double[] elevationBuffer;

    ElevationToRgbSampler(CellTest elevationSampler, double[] elevationBuffer) {
        this.elevationSampler = elevationSampler;
        this.elevationBuffer = elevationBuffer;
    }

    @Override
    public boolean accept(int column, int row, double[] dest) {
        boolean hasValue = elevationSampler.accept(column, row, elevationBuffer);
        // A cell without data becomes NaN, which encodes as 0, so it is written as black (0,0,0)
        // instead of being skipped.
        double elevation = hasValue ? elevationBuffer[0] : Double.NaN;

        int encoded = RgbElevation.encodeElevation(elevation);
        dest[0] = (double) (encoded & 255);
        dest[1] = (double) ((encoded >> 8) & 255);
        dest[2] = (double) ((encoded >> 16) & 255);
        dest[3] = 255.0;
        return true;
    }
}
