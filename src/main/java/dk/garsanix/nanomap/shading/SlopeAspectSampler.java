package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;

/**
 * Generates slope and aspect samples from a grid of altitude values.
 *
 * Uses this model for the 3x3 neighbourhood:
 * <p/>
 * nw n ne
 * w o  e
 * sw s se
 *
 *
 * s_x = (ne + 2*e + se) - (nw + 2*w + sw)
 * s_y = (sw + 2*s + se) - (nw + 2*n + ne)
 * slope = arctan(scale * sqrt(s_x^2 + s_y^2))
 * aspect = arctan2(s_y, -s_x)
 */
final class SlopeAspectSampler implements CellTest {

    final CellTest scalarSampler;
    final double[] nw;
    final double[] n;
    final double[] ne;
    final double[] w;
    final double[] e;
    final double[] sw;
    final double[] s;
    final double[] se;
    final double scale;

    SlopeAspectSampler(CellTest scalarSampler, double[] nw, double[] n, double[] ne, double[] w, double[] e, double[] sw, double[] s, double[] se, double scale) {
        this.scalarSampler = scalarSampler;
        this.nw = nw;
        this.n = n;
        this.ne = ne;
        this.w = w;
        this.e = e;
        this.sw = sw;
        this.s = s;
        this.se = se;
        this.scale = scale;
    }

    @Override
    public boolean accept(int ix, int iy, double[] rgba) {
        if (scalarSampler.accept(ix - 1, iy - 1, nw) &&
                scalarSampler.accept(ix, iy - 1, n) &&
                scalarSampler.accept(ix + 1, iy - 1, ne) &&
                scalarSampler.accept(ix - 1, iy, w) &&
                scalarSampler.accept(ix + 1, iy, e) &&
                scalarSampler.accept(ix - 1, iy + 1, sw) &&
                scalarSampler.accept(ix, iy + 1, s) &&
                scalarSampler.accept(ix + 1, iy + 1, se)) {

            final double s_x = (ne[0] + 2.0 * e[0] + se[0]) - (nw[0] + 2.0 * w[0] + sw[0]);
            final double s_y = (sw[0] + 2.0 * s[0] + se[0]) - (nw[0] + 2.0 * n[0] + ne[0]);

            rgba[0] = Math.atan(scale * Math.sqrt(s_x * s_x + s_y * s_y));
            double aspect = s_x != 0.0
                    ? Math.atan2(s_y, -s_x)
                    : s_y > 0.0 ? Math.PI / 2.0 : -Math.PI / 2.0;
            if (aspect < 0.0)
                aspect = Math.PI * 2.0 + aspect;
            rgba[1] = aspect;

            return true;
        } else
            return false;
    }
}
