package dk.garsanix.nanomap.geom;

public interface Rendered {
	public CentralMeridianProjection getImage();
	public Rect getBounds();
	public Vec2 getOffset();
}
