/*
 * Contract for something drawn into a bitmap, exposing that image, its bounds and an offset.
 */
package dk.garsanix.nanomap.geom;

public interface Rendered {
	public Bitmap getImage();
	public Rect getBounds();
	public Vec2 getOffset();
}
