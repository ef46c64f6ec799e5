/*
 * Bridges the library's own geometry, colour, stroke and image types to Java2D. Converters map
 * Affine, Color2, Stroke2, Tag and Rect values to and from their AWT counterparts, and image
 * helpers tint, outline, flatten, decode and load BufferedImages. Drawing contexts from
 * hintedGraphics, wrapGraphics and canvasOf go through applyHints, so they share one set of
 * quality rendering hints. The shared state is a font registry built lazily under the class lock,
 * and a string table filled once when the class is initialised.
 */
package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.FontSpec;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.util.FileIo;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Internal AWT-specific utility methods.
 */
public class RenderUtils {

	/** Obfuscated string constants, decoded on class load */
	private static final String toOtherLanguage[] = { reveal(""), reveal(""),
			reveal(""), reveal(""), reveal(""), reveal("") };

	/** Lazily created registry resolving font specifications */
	private static FontRegistry fontFactory;

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String reveal(String encoded) {
		// Each char is XORed with one of five keys picked by its index modulo 5; XOR is its own
		// inverse, so applying the method twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static synchronized Font fontFor(FontSpec spec) {
		// The method is synchronized, so the registry is created at most once even if several
		// threads call first; later calls reuse it.
		if (fontFactory == null)
			fontFactory = new FontRegistry();
		return fontFactory.resolveFont(spec);
	}

	static String formatName(ImageFormat format) {
		if (format == ImageFormat.PNG)
			return toOtherLanguage[2];
		if (format == ImageFormat.JPEG)
			return toOtherLanguage[1];
		if (format == ImageFormat.GIF)
			return toOtherLanguage[4];
		// Any other format, including null, ends here; string concatenation renders null as
		// "null".
		throw new IllegalArgumentException(toOtherLanguage[3] + format);
	}

	static AffineTransform toAwt(Affine transform) {
		// AffineTransform's constructor takes m00, m10, m01, m11, m02, m12, so shearY must come
		// before shearX; swapping them would transpose the linear part.
		return new AffineTransform(transform.getScaleX(),
				transform.getShearY(), transform.getShearX(),
				transform.getScaleY(), transform.getTranslateX(),
				transform.getTranslateY());
	}

	static Affine fromAwt(AffineTransform transform) {
		double matrix[] = new double[6];
		// getMatrix writes the six entries in the same m00, m10, m01, m11, m02, m12 order that
		// toAwt passes them in.
		transform.getMatrix(matrix);
		return new Affine(matrix);
	}

	public static Bitmap wrap(BufferedImage image) {
		return new BitmapImage(image);
	}

	public static Color2 toColorValue(Color color) {
		// getRGB keeps alpha in the top byte, and toColor reads it back with hasalpha true, so
		// alpha survives a round trip; null maps to null both ways.
		return color != null ? new Color2(color.getRGB()) : null;
	}
	
	public static Color toColor(Color2 value) {
		return value != null ? new Color(value.getArgb(), true) : null;
	}

	private static Color[] toColors(Color2[] values) {
		Color colors[] = new Color[values.length];
		for (int i=0; i<colors.length; i++)
			colors[i] = toColor(values[i]);
		return colors;
	}
	
	static Rect toBounds(Rectangle2D rectangle) {
		return rectangle != null ? new Rect(rectangle.getX(), rectangle.getY(),
				rectangle.getWidth(), rectangle.getHeight()) : null;
	}

	static Renderer canvasOf(BufferedImage image) {
		// The caller owns the returned context and should dispose it when done.
		return wrapGraphics((Graphics2D) image.getGraphics());
	}

	public static Renderer wrapGraphics(Graphics2D g2) {
		return new Java2DRenderer(applyHints(g2));
	}

	static Paint toPaint(Tag tag) {
		if (tag instanceof Color2)
			return toColor((Color2) tag);
		if (tag instanceof PaintWrapper)
			return ((PaintWrapper) tag).getPaint();
		// Only Color2 and PaintWrapper tags are accepted; a null tag fails both instanceof checks
		// and throws NullPointerException from getClass.
		throw new UnsupportedOperationException(toOtherLanguage[5]
				+ tag.getClass());
	}

	static Stroke toStroke(Stroke2 stroke) {
		// Dash phase is fixed at 0, and null dashes become a null array, which BasicStroke draws
		// as a solid line.
		if (stroke != null)
			return new BasicStroke((float) stroke.getWidth(), stroke.getCap().value,
					stroke.getJoin().value, (float) stroke.getMiterLimit(),
					toFloats(stroke.getDashes()), 0);
		return null;
	}

	static Tag linearGradient(float x1, float y1, float x2, float y2,
			float fractions[], Color2 colors[], boolean cyclic) {
		MultipleGradientPaint.CycleMethod cycle = cyclic ? MultipleGradientPaint.CycleMethod.REPEAT
				: MultipleGradientPaint.CycleMethod.NO_CYCLE;
		final float delta = 0.0001f;
		Paint paint = new LinearGradientPaint(new Point2D.Float(x1, y1),
				new Point2D.Float(x2, y2), separateStops(fractions, delta), toColors(colors), cycle,
				MultipleGradientPaint.ColorSpaceType.SRGB, new AffineTransform());
		return new PaintWrapper(paint);
	}

	/**
	 * Moves equal neighbouring gradient stops slightly apart, since
	 * LinearGradientPaint requires strictly increasing fractions.
	 */
	private static float[] separateStops(float fractions[], float delta) {
		if (fractions.length < 2)
			return fractions;
		float[] copy = fractions.clone();
		for (int i = 1; i < copy.length; i++)
			if (copy[i-1] == copy[i]) {
				if (copy[i] >= 1)
					copy[i-1] -= delta / 2;
				else
					copy[i] += delta;
			}
		return copy;
	}

	private static float[] toFloats(double doubles[]) {
		float[] result = null;
		if (doubles != null) {
			result = new float[doubles.length];
			for (int i = 0; i < doubles.length; i++)
				result[i] = (float) doubles[i];
		}
		return result;
	}

	static BufferedImage tintImage(BufferedImage image, Color color,
			float alpha) {
		// The image is drawn first, then the SRC_IN fill keeps each pixel's coverage but replaces
		// its colour, giving a silhouette in the colour scaled by alpha.
		final BufferedImage tinted = new BufferedImage(image.getWidth(), image
				.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = hintedGraphics(tinted);
		g2.drawImage(image, 0, 0, null);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN,
				alpha));
		g2.setColor(color);
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2.dispose();
		return tinted;
	}

	static BufferedImage outlineImage(BufferedImage image, Color color,
			double radius) {
		if (radius > 0) {
			final float maxAlpha = 1f;
			// Example: radius 2.5 gives lower 2 and upper 3, so the result grows by 6 in each
			// dimension. Offsets with squared distance up to 4 are stamped fully opaque, and those
			// up to 9 at alpha 0.5. A whole radius makes both bounds equal, so the partial branch
			// never runs.
			int lower = (int) Math.floor(radius);
			int upper = (int) Math.ceil(radius);
			double lowerSquared = lower * lower;
			double upperSquared = upper * upper;
			AlphaComposite full = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, maxAlpha);
			AlphaComposite partial = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) (radius - lower));
			BufferedImage tinted = tintImage(image, color, maxAlpha);
			BufferedImage result = new BufferedImage(image.getWidth() + 2
					* upper, image.getHeight() + 2 * upper,
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = hintedGraphics(result);
			for (int x = 0; x <= upper * 2; x++)
				for (int y = 0; y <= upper * 2; y++) {
					double distance = (x - upper) * (x - upper) + (y - upper)
							* (y - upper);
					if (distance <= lowerSquared) {
						g2.setComposite(full);
						g2.drawImage(tinted, x, y, null);
					} else if (distance <= upperSquared) {
						g2.setComposite(partial);
						g2.drawImage(tinted, x, y, null);
					}
				}
			g2.setComposite(full);
			// The untinted original is drawn last, centred at (upper, upper) on top of the stamped
			// silhouettes.
			g2.drawImage(image, upper, upper, null);
			g2.dispose();
			return result;
		} else
			return image;
	}

	static BufferedImage backgroundImage(BufferedImage image,
			Color color) {
		// TYPE_INT_RGB has no alpha, so filling with the colour first and drawing the image on top
		// flattens its transparency onto that colour.
		BufferedImage result = new BufferedImage(image.getWidth(),
				image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = result.createGraphics();
		g2.setColor(color);
		g2.fillRect(0, 0, result.getWidth(), result.getHeight());
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
		return result;
	}

	static BufferedImage decodeImage(byte[] bytes) {
		try {
			try (InputStream input = new ByteArrayInputStream(bytes)) {
				// ImageIO.read returns null when no reader recognises the bytes, so callers must
				// handle null even without an exception.
				return ImageIO.read(input);
			}
		} catch (IOException e) {
			Scheduler.getLogger().warn(toOtherLanguage[0] + e.getMessage());
			return null;
		}
	}


	
	static BufferedImage loadImage(String name) {
		try {
			// Unlike decodeImage, failures here return null without logging.
			try (InputStream input = FileIo.openResource(name)) {
				return ImageIO.read(input);
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static Graphics2D hintedGraphics(Image image) {
		return applyHints((Graphics2D) image.getGraphics());
	}

	private static Graphics2D applyHints(Graphics2D g2) {
		// The given context is changed in place and returned, so callers may chain it.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
				RenderingHints.VALUE_STROKE_PURE);
		return g2;
	}
}
