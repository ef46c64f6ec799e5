/*
 * Holds an image with its shape bounds and anchor as given, and each getter returns the stored
 * reference without copying or computing it.
 */
package dk.garsanix.nanomap.graphics;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Vec2;

/**
 * A graphic over a fixed image.
 */
public class ImageGraphic implements Graphic {

	private final Bitmap image;
	private final Rect bounds;
	/**
	 * Kept as passed, even null, since the constructor checks nothing.
	 */
	private final Vec2 anchor;

	public ImageGraphic(Bitmap image, Rect bounds, Vec2 anchor) {
		this.image = image;
		this.bounds = bounds;
		this.anchor = anchor;
	}

	@Override
	public Bitmap toImage() {
		return image;
	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public Vec2 getAnchor() {
		return anchor;
	}
}
