/*
 * Builds a ShortGrid whose row stride is four bytes per scaled column, so width 100 gives stride
 * 400.
 */
package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

final class ShortGridFactory implements GridFactory {

	@Override
	public Sampler create(ByteBuffer data, ScaledSize grid) {
		int stride = grid.getScaledWidth() * 4;
		return new ShortGrid(this, data, stride);
	}
}
