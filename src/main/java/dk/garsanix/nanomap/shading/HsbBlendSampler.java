/*
 * Blends two cell samplers in HSB space. Each cell is sampled from both samplers, converted to
 * hue, saturation and brightness, and mixed with a separate weight per channel before being
 * converted back to RGB in the output array. Hue is interpolated linearly, while saturation and
 * brightness move toward the geometric mean of the two inputs.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.Color2;

final class HsbBlendSampler implements CellTest {

    final CellTest sampler0;
    /**
     * Scratch arrays reused on every call rather than allocated per cell.
     */
    final float[] hsb0;
    final CellTest sampler1;
    final float[] hsb1;
    final float hueWeight;
    final float saturationWeight;
    final float brightnessWeight;

    HsbBlendSampler(CellTest sampler0, float[] hsb0, CellTest sampler1, float[] hsb1, float hueWeight, float saturationWeight, float brightnessWeight) {
        this.sampler0 = sampler0;
        this.hsb0 = hsb0;
        this.sampler1 = sampler1;
        this.hsb1 = hsb1;
        this.hueWeight = hueWeight;
        this.saturationWeight = saturationWeight;
        this.brightnessWeight = brightnessWeight;
    }

    @Override
    public boolean accept(int ix, int iy, double[] rgba) {
        if (sampler0.accept(ix, iy, rgba)) {
            Color2.toHsv(rgba, hsb0);
            // rgba is reused for the second sample and overwrites the first colour, which is why
            // hsb0 must be filled first. If either sampler rejects, the cell is rejected.
            if (sampler1.accept(ix, iy, rgba)) {
                Color2.toHsv(rgba, hsb1);
                Color2.fillRgb(Color2.hsvToRgb(
                        (float) (hsb0[0] * (1.0f - hueWeight) + hsb1[0] * hueWeight),
                        (float) (hsb0[1] * (1.0f - saturationWeight) + Math.sqrt(hsb0[1] * hsb1[1]) * saturationWeight),
                        (float) (hsb0[2] * (1.0f - brightnessWeight) + Math.sqrt(hsb0[2] * hsb1[2]) * brightnessWeight)
                ), rgba);
                return true;
            } else
                return false;
        } else
            return false;
    }
}
