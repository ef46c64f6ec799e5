/*
 * Creates a sampler over a byte buffer laid out for a scaled grid size.
 */
package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

interface GridFactory {

	Sampler create(ByteBuffer data, ScaledSize grid);
}
