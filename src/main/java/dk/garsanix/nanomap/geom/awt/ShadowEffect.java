package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.BitmapFilter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Puts a blurred black shadow of a bitmap's shape under it. The result is padded by the blur
 * radius on every side.
 */
class ShadowEffect implements BitmapFilter {

	private final int blur;

	ShadowEffect(int blur) {
		this.blur = Math.max(0, blur);
	}

	public Bitmap apply(Bitmap source) {
		BufferedImage image = ((BitmapImage) source).getImage();
		int w = image.getWidth() + 2 * blur;
		int h = image.getHeight() + 2 * blur;

		int[] alpha = new int[w * h];
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				alpha[(y + blur) * w + x + blur] = image.getRGB(x, y) >>> 24;
		alpha = boxBlur(boxBlur(alpha, w, h, w, 1), h, w, 1, w);

		BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				result.setRGB(x, y, alpha[y * w + x] << 24);
		Graphics2D g2 = result.createGraphics();
		g2.drawImage(image, blur, blur, null);
		g2.dispose();
		return RenderUtils.wrap(result);
	}

	/**
	 * Averages each value with its neighbours within the blur radius along one axis; values
	 * outside count as 0.
	 * 
	 * @param length number of values along the axis
	 * @param lines number of lines across the axis
	 * @param lineStep index step from one line to the next
	 * @param step index step along the axis
	 */
	private int[] boxBlur(int[] values, int length, int lines, int lineStep, int step) {
		int[] result = new int[values.length];
		int size = 2 * blur + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int sum = 0;
			for (int i = 0; i < Math.min(blur, length); i++)
				sum += values[start + i * step];
			for (int i = 0; i < length; i++) {
				if (i + blur < length)
					sum += values[start + (i + blur) * step];
				if (i - blur - 1 >= 0)
					sum -= values[start + (i - blur - 1) * step];
				result[start + i * step] = sum / size;
			}
		}
		return result;
	}

	public int getWidth() {
		return blur;
	}

	public int getHeight() {
		return blur;
	}
}
