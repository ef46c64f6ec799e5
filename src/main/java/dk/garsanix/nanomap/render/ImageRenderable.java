/*
 * Draws one fixed bitmap centred on a point, or placed, scaled and rotated at a segment position.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Renderer;

/** auxiliary implementation of Renderable that always draws the same image */
public class ImageRenderable implements PrimitiveDrawer {
	private Bitmap image;

	public ImageRenderable(Bitmap image) {
		this.image = image;
	}

	@Override public void drawPoint(Renderer canvas, double x, double y) {
		// Centring example: a 16×10 image at (100, 50) is drawn from (92, 45); the int cast
		// truncates.
		double ox = x - image.getWidth() / 2.0;
		double oy = y - image.getHeight() / 2.0;
		canvas.drawBitmap(image, (int)ox, (int)oy);
	}

	@Override public void drawSegment(Renderer canvas, double x, double y, double scale, double rotation) {
		Affine m = new Affine();
		m.translate(x, y);
		m.scale(scale, scale);
		m.rotate(rotation);
		// Offsets by half the image size so the transform is taken relative to the image centre,
		// as drawPoint does.
		m.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
		canvas.draw(m);
		canvas.drawBitmap(image, 0, 0);
		canvas.begin();
	}
}
