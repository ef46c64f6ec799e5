package dk.garsanix.nanomap.geom;

/**
 * A position or offset in the drawing plane.
 */
public final class Vec2 {

	private final double x;
	private final double y;

	public Vec2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	/** @return This position moved by dx, dy. */
	public Vec2 translate(double dx, double dy) {
		return new Vec2(x + dx, y + dy);
	}
}
