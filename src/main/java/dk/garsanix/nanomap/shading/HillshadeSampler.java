/*
 * Asks an inner sampler to fill a two-slot buffer with slope in slot 0 and aspect in slot 1, both
 * in radians. It then writes the resulting brightness into rgba[0] from the zenith terms and
 * azimuth fixed at construction. No other output channel is written.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.math.MoreMath;

/**
 * Horn's hill shading from slope and aspect samples.
 */
final class HillshadeSampler implements CellTest {

    final CellTest sampler;
    /**
     * Scratch buffer reused on every call, so concurrent calls on one instance would share it.
     */
    final double[] slopeAspect;
    final double cosZenith;
    final double sinZenith;
    final double azimuthRad;

    HillshadeSampler(CellTest sampler, double[] slopeAspect, double cosZenith, double sinZenith, double azimuthRad) {
        this.sampler = sampler;
        this.slopeAspect = slopeAspect;
        this.cosZenith = cosZenith;
        this.sinZenith = sinZenith;
        this.azimuthRad = azimuthRad;
    }

    @Override
    public boolean accept(int ix, int iy, double[] rgba) {
        if (sampler.accept(ix, iy, slopeAspect)) {
            // Example: a flat cell with slope 0 leaves only cosZenith, since sin(0) cancels the
            // azimuth term. The sum is clamped by MoreMath.clampUnit.
            rgba[0] = MoreMath.clampUnit(cosZenith * Math.cos(slopeAspect[0])
                    + sinZenith * Math.sin(slopeAspect[0]) * Math.cos(azimuthRad - slopeAspect[1]));

            return true;
        } else
            return false;
    }
}
