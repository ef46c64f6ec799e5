/*
 * Writes RGBA pixels into a raster using source-over alpha blending with channels on a 0 to 255
 * scale. Fully opaque sources replace the stored pixel, fully transparent ones are dropped, and
 * anything in between is mixed with the pixel already in the raster.
 */
package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.PixelConsumer;

import java.awt.image.WritableRaster;

class AlphaBlendWriter implements PixelConsumer {

	private final WritableRaster raster;

	/**
	 * Scratch buffer that every call to accept reuses to read the destination pixel.
	 */
	private final double pixel[] = new double[4];

	AlphaBlendWriter(WritableRaster raster) {
		this.raster = raster;
	}

	public void accept(int x, int y, double[] source) {
		// Rounding decides the case, so an alpha of 254.6 counts as opaque and 0.4 counts as
		// transparent.
		final int srcAlpha = (int) Math.round(source[3]);
		if (srcAlpha >= 255.0) {
			// The opaque path clamps the caller's array in place and writes it directly without
			// reading the destination.
			source[0] = clamp(source[0]);
			source[1] = clamp(source[1]);
			source[2] = clamp(source[2]);
			source[3] = clamp(source[3]);
			raster.setPixel(x, y, source);
			return;
		}
		if (srcAlpha <= 0.0)
			return;

		raster.getPixel(x, y, pixel);

		// Mixing case with 0 < srcAlpha < 255, so w0 is above zero and alpha below can never be
		// zero. Example: source alpha 128 over an opaque pixel gives w0 ≈ 0.502, w1 ≈ 0.498, w2 =
		// 1 and alpha = 1.0.
		final double w0 = source[3] / 255.0;
		final double w1 = 1.0 - w0;
		final double w2 = pixel[3] / 255.0;

		double alpha = w0 + (w2 * w1);

		// Each colour channel is divided by the combined alpha so the stored colour stays
		// non-premultiplied.
		pixel[0] = clamp((w0 * source[0] + (w2 * w1) * pixel[0]) / alpha);
		pixel[1] = clamp((w0 * source[1] + (w2 * w1) * pixel[1]) / alpha);
		pixel[2] = clamp((w0 * source[2] + (w2 * w1) * pixel[2]) / alpha);

		pixel[3] = clamp(255.0 * alpha);
		raster.setPixel(x, y, pixel);
	}

	private static double clamp(double v) {
		if (v < 0.0)
			return 0.0;
		if (v > 255.0)
			return 255.0;
		return v;
	}

}
