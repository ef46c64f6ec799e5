/*
 * Undoes the RGB packing. It reads a pixel, rebuilds the 24-bit value with red as the low byte and
 * decodes it into a height.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geom.CellTest;

final class RgbToElevationSampler implements CellTest {
    final CellTest reader;
    final double[] rgba;

    RgbToElevationSampler(CellTest reader, double[] rgba) {
        this.reader = reader;
        this.rgba = rgba;
    }

    @Override
    public boolean accept(int column, int row, double[] dest) {
        if (!reader.accept(column, row, rgba)) return false;
        int r = (int) rgba[0];
        int g = (int) rgba[1];
        int b = (int) rgba[2];
        // For example, r=0, g=0, b=64 gives 64<<16 = 4194304, which decodes to 1.0.
        int encoded = (g << 8) + r + (b << 16);
        dest[0] = RgbElevation.decodeElevation(encoded);
        // Black pixels encode 0 and decode to NaN, so they report no data.
        return !Double.isNaN(dest[0]);
    }
}
