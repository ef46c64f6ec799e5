package dk.garsanix.nanomap.geom;

import java.io.File;
import java.io.IOException;

/**
 * Abstraction of graphics primitives.
 */
public interface GraphicsFactory {
	
	public Rect textBounds(String text, FontSpec font, Align align);

	public Bounded2 textLayout(String str, FontSpec font, Align align);

	public Bitmap createImage(int width, int height, boolean transparent, Color2 color);

	public ImageFormat parseBytes(byte[] bytes);

	public Bitmap readFile(File file) throws IOException;

	public Bitmap readPath(String path);

	public Bitmap loadImage(byte[] archiveBytes);

	public Renderer createCanvas(Bitmap targetBitmap);

	public PathBuilder createPath(boolean evenOdd);

	public Tag createPaint(Bitmap bitmap);

	public Tag createGradient(float x1, float y1, float x2, float y2, float[] fractions, Color2[] colors, boolean cyclic);

	public dk.garsanix.nanomap.geom.BitmapFilter createPen(Color2 color, double rad);

	public dk.garsanix.nanomap.geom.BitmapFilter createBuffer(int blur);

	public dk.garsanix.nanomap.geom.BitmapFilter createSolidBrush(Color2 color);

	/** Same as {@link #createImage}. */
	default Bitmap createBitmap(int width, int height, boolean transparent, Color2 color) {
		return createImage(width, height, transparent, color);
	}

	/** Same as {@link #createImage}. */
	default Bitmap newBitmap(int width, int height, boolean transparent, Color2 color) {
		return createImage(width, height, transparent, color);
	}

	/** Same as {@link #createCanvas}. */
	default Renderer createRenderer(Bitmap targetBitmap) {
		return createCanvas(targetBitmap);
	}

	/** Same as {@link #createCanvas}. */
	default Renderer rendererFor(Bitmap targetBitmap) {
		return createCanvas(targetBitmap);
	}

	/** Same as {@link #createPath}. */
	default PathBuilder newPathBuilder(boolean evenOdd) {
		return createPath(evenOdd);
	}

	/** Same as {@link #createGradient}. */
	default Tag createGradientTag(float x1, float y1, float x2, float y2, float[] fractions, Color2[] colors, boolean cyclic) {
		return createGradient(x1, y1, x2, y2, fractions, colors, cyclic);
	}

	/** Same as {@link #readFile}. */
	default Bitmap load(File file) throws IOException {
		return readFile(file);
	}

	/** Returns the path of the box the text takes up, placed as {@link #textBounds} places it. */
	default PathBuilder newTextPath(String text, FontSpec font, Align align) {
		return textBounds(text, font, align).toPath();
	}
}
