/*
 * Samples a 16-bit value per cell at offset y * stride + 4 * x, so cells sit four bytes apart;
 * with stride 400, cell (3, 2) reads byte 812.
 */
package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

class ShortGrid implements Sampler {
	final ByteBuffer data;
	final int stride;
	final ShortGridFactory factory;
	
	ShortGrid(ShortGridFactory factory, ByteBuffer data, int stride) {
		this.factory = factory;
		this.data = data;
		this.stride = stride;
	}
	
	@Override
	public double sample(int x, int y) {
		return data.getShort(y * stride + 4 * x);
	}
}
