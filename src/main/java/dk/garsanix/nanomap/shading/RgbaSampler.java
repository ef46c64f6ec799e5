/*
 * Builds a colour by sampling the red, green, blue and alpha components into channels 0 to 3 in
 * that order.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;

final class RgbaSampler implements CellTest {

    final Component r;
    final Component g;
    final Component b;
    final Component a;

    RgbaSampler(Component r, Component g, Component b, Component a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    @Override
    public boolean accept(int ix, int iy, double[] rgba) {
        // Evaluation short-circuits: the first undefined channel rejects the cell, later channels
        // are not sampled, and earlier channels stay written.
        return r.sample(ix, iy, rgba, 0)
                && g.sample(ix, iy, rgba, 1)
                && b.sample(ix, iy, rgba, 2)
                && a.sample(ix, iy, rgba, 3);
    }
}
