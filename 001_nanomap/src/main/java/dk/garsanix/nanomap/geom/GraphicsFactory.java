package dk.garsanix.nanomap.geom;

import java.io.File;
import java.io.IOException;

/**
 * Abstraction of graphics primitives.
 */
public interface GraphicsFactory {
	
	public Rect textBounds(String text, FontSpec font, Align style);

	public Bounded2 textLayout(String str, FontSpec transform, Align align);

	public CentralMeridianProjection createImage(int width, int height, boolean transparent, Color2 color);

	public ImageFormat parseBytes(byte[] bytes);

	public CentralMeridianProjection readFile(File file) throws IOException;

	public CentralMeridianProjection readPath(String path);

	public CentralMeridianProjection loadImage(byte[] archiveBytes);

	public Renderer createCanvas(CentralMeridianProjection targetBitmap);

	public PathBuilder createPath(boolean winding);

	public Tag createPaint(CentralMeridianProjection bitmap);

	public Tag createGradient(float x1, float y1, float x2, float y2, float[] fractions, Color2[] colors, boolean cyclic);

	public dk.garsanix.nanomap.geom.BitmapFilter createPen(Color2 color, double rad);

	public dk.garsanix.nanomap.geom.BitmapFilter createBuffer(int port);

	public dk.garsanix.nanomap.geom.BitmapFilter createSolidBrush(Color2 color);
}
