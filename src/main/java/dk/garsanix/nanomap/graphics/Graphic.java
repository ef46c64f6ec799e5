package dk.garsanix.nanomap.graphics;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Vec2;

/**
 * A rendered symbol: turns into an image, and tells the bounds of its shape and its anchor point in that image.
 */
public interface Graphic {

	Bitmap toImage();

	Rect getBounds();

	Vec2 getAnchor();
}
