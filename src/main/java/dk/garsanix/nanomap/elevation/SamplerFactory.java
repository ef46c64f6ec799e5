/*
 * Builds a BicubicSampler with its own offset point and a 16-slot post buffer, sized for the 4x4
 * window the sampler requests.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geom.PointTest;

/**
 * Creates a bicubic PointTest over a TileSampler.
 */
class SamplerFactory {
    static PointTest create(TileSampler postProvider) {
        MutablePoint outOffset = new DefaultPoint();
        double[] posts = new double[16];
        return new BicubicSampler(postProvider, outOffset, posts);
    }
}
