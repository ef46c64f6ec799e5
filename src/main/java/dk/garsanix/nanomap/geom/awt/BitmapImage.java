/*
 * Wraps a BufferedImage as the 4-channel Bitmap used by the rest of the renderer. Writes go
 * through an AlphaBlendWriter on the image's raster, and reads go through an ImageSampler.
 * Resizing draws this image onto a fresh image created by the scheduler's graphics factory, while
 * scaling hands the image to ImageScaler.
 */
package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.PixelConsumer;
import dk.garsanix.nanomap.geom.Renderer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class BitmapImage implements Bitmap {

	private BufferedImage image;

	BitmapImage(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * Reported as 4 whatever the underlying image type is, including TYPE_INT_RGB images.
	 */
	public int getChannels() {
		return 4;
	}

	public int getCount() {
		return getChannels();
	}

	public void writeTo(ImageFormat format, OutputStream out) throws IOException {
		ImageIO.write(image, RenderUtils.formatName(format), out);
	}

	public PixelConsumer getTarget() {
		return new AlphaBlendWriter(image.getRaster());
	}

	public CellTest getSampler() {
		return SamplerFactory.createSampler(image);
	}

	// hash over the size and all pixel values
	public int getSize() {
		final int w = image.getWidth();
		final int h = image.getHeight();

		// Seeded with the pixel count. Each packed ARGB value is folded in row by row, and the int
		// arithmetic wraps on overflow.
		int rv = w * h;
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++) {
				rv = (31 * rv) + image.getRGB(i, j);
			}

		return rv;
	}

	public Bitmap crop(int x, int y, int width, int height) {
		// getSubimage shares pixel data with the parent image, so blending into the cropped bitmap
		// also changes this one.
		return new BitmapImage(image.getSubimage(x, y, width, height));
	}

	public Bitmap resize(int width, int height) {
		// The new image keeps an alpha channel only when this image is TYPE_INT_ARGB. It gets no
		// background fill.
		Bitmap rv = Scheduler.getGraphicsFactory().createImage(width, height, image.getType() == BufferedImage.TYPE_INT_ARGB, null);
		Renderer r = Scheduler.getGraphicsFactory().createCanvas(rv);
		// Draws this image at the origin of the new canvas. finish is called before the result is
		// returned.
		r.drawBitmap(this, 0, 0);
		r.finish();
		return rv;
	}

	public Bitmap scale(double scale) {
		// Target sizes are rounded up, so a scale of 0.5 on a 101-pixel width gives 51.
		return RenderUtils.wrap(ImageScaler.resize(image, ScaleMethod.QUALITY,
				ScaleMode.BEST_FIT_BOTH, (int) Math.ceil(scale
				* image.getWidth()), (int) Math.ceil(scale * image.getHeight()),
				ImageScaler.DEFAULT_OP));
	}

}
