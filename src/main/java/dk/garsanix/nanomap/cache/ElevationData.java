/*
 * An encoded elevation image that can also be decoded into a per-cell height sampler.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geom.CellTest;

public interface ElevationData extends EncodedImage {
    CellTest createSampler();
}
