/*
 * Samples a row-major buffer of 8-byte doubles at offset y * stride + 8 * x; with stride 80, cell
 * (2, 1) reads byte 96.
 */
package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

class DoubleGrid implements Sampler {
	final ByteBuffer data;
	final int stride;
	final Float64Reader reader;

	DoubleGrid(Float64Reader reader, ByteBuffer data, int stride) {
		this.reader = reader;
		this.data = data;
		this.stride = stride;
	}
	
	@Override
	public double sample(int x, int y) {
		return data.getDouble(y * stride + 8 * x);
	}
}
