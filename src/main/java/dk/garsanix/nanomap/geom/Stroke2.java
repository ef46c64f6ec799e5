/*
 * Holds the settings for drawing a line: color, width, cap, join, miter limit and an optional dash
 * array. Each with-method returns a new Stroke2 that differs in one setting and leaves this one
 * unchanged.
 */
package dk.garsanix.nanomap.geom;

/**
 * Container for stroke properties.
 */
public class Stroke2 {

	private Color2 color;
	private double width;
	private LineCap cap;
	private LineJoin join;
	private double miterLimit;

	/**
	 * Null when made by create or by the five-argument constructor. The array is stored and
	 * returned as given, not copied, and every with-method passes the same array on.
	 */
	private double[] dashes;
	
	/**
	 * Defaults to square caps, miter joins, a miter limit of 10 and no dashes.
	 */
	public static Stroke2 create(Color2 color, double width) {
		return new Stroke2(color, width, LineCap.SQUARE, LineJoin.MITER, 10, null);
	}

	public Stroke2(Color2 color, double width, LineCap cap, LineJoin join, double miterLimit, double[] dashes) {
		this.color = color;
		this.width = width;
		this.cap = cap;
		this.join = join;
		this.miterLimit = miterLimit;
		this.dashes = dashes;
	}

	public Stroke2(Color2 color, double width, LineCap cap, LineJoin join, double miterLimit) {
		this(color, width, cap, join, miterLimit, null);
	}

	public Color2 getColor() {
		return color;
	}

	public Stroke2 withColor(Color2 color) {
		return new Stroke2(color, width, cap, join, miterLimit, dashes);
	}

	public LineCap getCap() {
		return cap;
	}

	public Stroke2 withCap(LineCap cap) {
		return new Stroke2(color, width, cap, join, miterLimit, dashes);
	}

	public LineJoin getJoin() {
		return join;
	}

	public Stroke2 withJoin(LineJoin join) {
		return new Stroke2(color, width, cap, join, miterLimit, dashes);
	}

	public Stroke2 withMiterLimit(double miterLimit) {
		return new Stroke2(color, width, cap, join, miterLimit, dashes);
	}

	public double getMiterLimit() {
		return miterLimit;
	}

	public double getWidth() {
		return width;
	}

	public Stroke2 withWidth(double width) {
		return new Stroke2(color, width, cap, join, miterLimit, dashes);
	}

	public Stroke2 withDashes(double[] dashes) {
		return new Stroke2(color, width, cap, join, miterLimit, dashes);
	}

	public double[] getDashes() {
		return dashes;
	}
}
