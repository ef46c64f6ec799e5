/*
 * Samples luminance into channel 0 and copies it into green and blue with alpha 255, giving an
 * opaque gray. An undefined luminance rejects the cell.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;

final class GrayscaleSampler implements CellTest {

    final Component luminance;

    GrayscaleSampler(Component luminance) {
        this.luminance = luminance;
    }

    @Override
    public boolean accept(int ix, int iy, double[] rgba) {
        final boolean defined = luminance.sample(ix, iy, rgba, 0);
        if (defined) {
            rgba[1] = rgba[0];
            rgba[2] = rgba[0];
            rgba[3] = 255.0;
            return true;
        } else
            return false;
    }
}
