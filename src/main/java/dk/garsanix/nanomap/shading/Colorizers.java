/*
 * Static factories that build colour cell tests from per-channel components. They rescale a
 * component into 0..255, clamp lookups to a scaled raster size, and wrap components as palette,
 * grayscale or RGBA samplers.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.ScaledSize;

public class Colorizers {

    /**
     * Always writes 255 to its channel.
     */
    public final static Component full = constant(255.0);

    public static Component rescale(double min, double max, Component c) {
        if (c != null) {
            final double diff = max - min;
            // Example: min 10 and max 60 give a scale of 255/50 = 5.1, so a sample of 35 becomes
            // 127.5. A zero range yields full, and the exact range 0..255 returns c as is.
            return diff == 0.0 ? full : diff == 255.0 && min == 0.0 ? c : scale(255.0 / diff, min, c);
        } else
            return null;
    }

    private static Component scale(double scale, double min, Component c) {
        return c != null ? new ScaledComponent(c, scale, min) : null;
    }

    private static Component constant(double value) {
        return new ConstantComponent(value);
    }

    public static CellTest clip(CellTest cellTest, ScaledSize scaledSize) {
        // Clamp limits are the last valid column and row, width - 1 and height - 1.
        return cellTest != null ? new ClampedSampler(scaledSize.getScaledWidth() - 1, scaledSize.getScaledHeight() - 1, cellTest) : null;
    }

    public static CellTest palette(byte[][] rgbaLuts, Component ix) {
        // The palette length is taken from the first table's row, so all four tables are read with
        // that length.
        return new PaletteSampler(ix, rgbaLuts[0].length, rgbaLuts);
    }

    public static CellTest gray(Component luminance) {
        return new GrayscaleSampler(luminance);
    }

    public static CellTest rgba(Component r, Component g, Component b, Component a) {
        return new RgbaSampler(r, g, b, a);
    }
}
