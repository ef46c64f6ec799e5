package dk.garsanix.nanomap.geom.awt;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * Scales images with Java2D.
 */
class ImageScaler {

	/** no filter after scaling */
	static final BufferedImageOp DEFAULT_OP = null;

	/**
	 * Scales an image to fit inside width x height, keeping its aspect ratio.
	 * 
	 * @param method {@link ScaleMethod#QUALITY}: bicubic interpolation
	 * @param mode {@link ScaleMode#BEST_FIT_BOTH}
	 * @param op filter applied to the scaled image, or null
	 */
	static BufferedImage resize(BufferedImage image, ScaleMethod method, ScaleMode mode,
			int width, int height, BufferedImageOp op) {
		double ratio = Math.min(width / (double) image.getWidth(), height / (double) image.getHeight());
		int w = Math.max(1, (int) Math.round(image.getWidth() * ratio));
		int h = Math.max(1, (int) Math.round(image.getHeight() * ratio));

		BufferedImage result = new BufferedImage(w, h,
				image.getTransparency() == BufferedImage.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = result.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.drawImage(image, 0, 0, w, h, null);
		g2.dispose();

		return op != null ? op.filter(result, null) : result;
	}
}
