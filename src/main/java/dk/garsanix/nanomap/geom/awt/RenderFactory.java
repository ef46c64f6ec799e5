/*
 * GraphicsFactory for the AWT backend. It measures and lays out text, creates and decodes images,
 * and hands out the builders, canvases, paints and filters defined in this package. Each Bitmap it
 * accepts is cast to BitmapImage, so it only works with bitmaps it produced itself.
 */
package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Align;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.BitmapFilter;
import dk.garsanix.nanomap.geom.Bounded2;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.FontSpec;
import dk.garsanix.nanomap.geom.GraphicsFactory;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Tag;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import javax.imageio.ImageIO;

public class RenderFactory implements GraphicsFactory {

	public Rect textBounds(String text, FontSpec font, Align align) {
		// Empty text or a missing font gives a zero-width box at the origin whose height is the
		// size of the font RenderUtils resolves.
		if (text == null || text.length() <= 0 || font == null)
			return new Rect(0.0, 0.0, 0.0, RenderUtils.fontFor(font).getSize());

		// Measured with antialiasing and fractional metrics on and no transform.
		TextLayout l = new TextLayout(text, RenderUtils.fontFor(font),
				new FontRenderContext(null, true, true));

		double offset = 0.0;
		// RIGHT shifts the box left by the full advance and CENTER by half of it, so an advance of
		// 40 gives an offset of -20. Other alignments keep the text starting at x = 0. A null
		// align makes the switch throw NullPointerException.
		switch (align) {
		case RIGHT:
			offset = -l.getAdvance();
			break;
		case CENTER:
			offset = -l.getAdvance() / 2.0;
			break;
		}

		Rectangle2D b = l.getBounds();

		// TextLayout bounds are measured from the baseline, so y is usually negative by about the
		// ascent.
		return new Rect(b.getX() + offset, b.getY(), b.getWidth(), b.getHeight());
	}

	public Bounded2 textLayout(String text, FontSpec font, Align align) {
		return new TextLabel(font, align, text);
	}

	public Bitmap createImage(int width, int height, boolean alpha, Color2 background) {
		// Without a background the pixels stay zero, which is transparent black for ARGB and black
		// for RGB.
		BufferedImage image = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);

		if (background != null) {
			Graphics2D canvas = image.createGraphics();
			canvas.setColor(RenderUtils.toColor(background));
			canvas.fillRect(0, 0, width, height);
			canvas.dispose();
		}

		return RenderUtils.wrap(image);
	}

	public ImageFormat parseBytes(byte[] buffer) {
		try {
			String contentType = URLConnection
					.guessContentTypeFromStream(new ByteArrayInputStream(buffer));
			return ImageFormat.fromContentType(contentType);
		} catch (IOException e) {
			// unreadable content has no known format
		}

		return null;
	}

	public Bitmap readFile(File file) throws IOException {
		// ImageIO.read returns null when no reader recognises the file, and that null is passed on
		// to wrap.
		return RenderUtils.wrap(ImageIO.read(file));
	}

	public Bitmap readPath(String path) {
		if (path != null) {
			BufferedImage image = RenderUtils.loadImage(path);
			return RenderUtils.wrap(image);
		}

		return null;
	}

	public Bitmap loadImage(byte[] content) {
		// Decodes through RenderUtils and wraps directly instead of going through wrap.
		return new BitmapImage(RenderUtils.decodeImage(content));
	}

	public Renderer createCanvas(Bitmap dst) {
		return RenderUtils.canvasOf(((BitmapImage) dst).getImage());
	}

	public PathBuilder createPath(boolean evenOdd) {
		return new Path2DBuilder(evenOdd);
	}

	public Tag createPaint(Bitmap image) {
		// The texture tile is anchored at the user-space origin at the image's own size, so the
		// pattern repeats every width by height units.
		TexturePaint paint = new TexturePaint(((BitmapImage) image).getImage(),
				new Rectangle(0, 0, image.getWidth(), image.getHeight()));

		return new PaintWrapper(paint);
	}

	public Tag createGradient(float startX, float startY, float endX, float endY,
			float[] stops, Color2[] colors, boolean cyclic) {
		return RenderUtils.linearGradient(startX, startY, endX, endY, stops, colors, cyclic);
	}

	public BitmapFilter createPen(Color2 color, double width) {
		// The pen width is passed on as the outline radius.
		return new RadiusFilter(color, width);
	}

	public BitmapFilter createBuffer(int blur) {
		return new ShadowEffect(blur);
	}

	public BitmapFilter createSolidBrush(Color2 color) {
		return new ColorMatrixEffect(color);
	}

}
