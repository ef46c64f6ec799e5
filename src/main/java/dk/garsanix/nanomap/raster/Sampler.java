package dk.garsanix.nanomap.raster;

/**
 * Returns one sampled value at integer grid coordinates sx, sy.
 */
interface Sampler {

    double sample(int sx, int sy);
}
