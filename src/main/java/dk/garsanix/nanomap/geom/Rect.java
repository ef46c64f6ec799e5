/*
 * Axis-aligned rectangle stored as an origin plus a width and height. Its operations return new
 * Rects and leave this one unchanged. toPath traces the outline through the shared graphics
 * factory. transform maps all four corners through an Affine and boxes the result.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;

public class Rect {

	/**
	 * Encoded string constants, decoded when the class is loaded.
	 */
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode("")
	};

	private double x;
	private double y;
	private double width;
	private double height;

	public Rect(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public PathBuilder toPath() {
		// Needs Scheduler to have a graphics factory available. The corners go origin, right, far
		// corner, bottom, and close() joins the last corner back to the origin.
		PathBuilder path = Scheduler.getGraphicsFactory().createPath(false);
		path.moveTo(x, y);
		path.lineTo(x + width, y);
		path.lineTo(x + width, y + height);
		path.lineTo(x, y + height);
		path.close();
		return path;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getMinX() {
		return x;
	}

	public double getMinY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getCenterX() {
		return x + width / 2;
	}

	public double getCenterY() {
		return y + height / 2;
	}

	public double getMaxX() {
		return x + width;
	}

	public double getMaxY() {
		return y + height;
	}

	/**
	 * Moves each edge out by d, so the width and height grow by 2*d. For example,
	 * (0,0,10,4).grow(1) gives (-1,-1,12,6), and a negative d shrinks the rectangle.
	 */
	public Rect grow(double d) {
		return new Rect(
				getX() - d, 
				getY() - d, 
				getWidth() + 2*d, 
				getHeight() + 2*d);
	}

	public Rect translate(double dx, double dy) {
		return new Rect(
				getX() + dx,
				getY() + dy,
				getWidth(),
				getHeight());
	}

	/**
	 * Scales about (0,0), not the center, so the origin moves too. For example, (2,3,4,5).scale(2)
	 * gives (4,6,8,10).
	 */
	public Rect scale(double s) {
		return new Rect(
				getX() * s,
				getY() * s,
				getWidth() * s,
				getHeight() * s);
	}

	/**
	 * Returns the smallest rectangle that covers both this one and o. o must not be null.
	 */
	public Rect union(Rect o) {
		double minX = Math.min(getMinX(), o.getMinX());
		double maxX = Math.max(getMaxX(), o.getMaxX());
		double minY = Math.min(getMinY(), o.getMinY());
		double maxY = Math.max(getMaxY(), o.getMaxY());
		
		return new Rect(minX, minY, maxX-minX, maxY-minY);
	}

	/**
	 * All four corners are mapped because a rotation or shear can make any corner the extreme one.
	 * The result is the axis-aligned box around them, so it can be larger than the turned shape.
	 * For example, a 10x10 square rotated 45 degrees gives a box about 14.14 wide.
	 */
	public Rect transform(Affine matrix) {
		BoundsAccumulator b = new BoundsAccumulator();

		{
		Vec2 p = new Vec2(x, y);
		p = matrix.transform(p);
		b.addXY(p.getX(), p.getY());
		}

		{
		Vec2 p = new Vec2(x+width, y);
		p = matrix.transform(p);
		b.addXY(p.getX(), p.getY());
		}

		{
		Vec2 p = new Vec2(x+width, y+height);
		p = matrix.transform(p);
		b.addXY(p.getX(), p.getY());
		}
		
		{
		Vec2 p = new Vec2(x, y+height);
		p = matrix.transform(p);
		b.addXY(p.getX(), p.getY());
		}

		BoundingBox bb = b.build();
		return new Rect(
				bb.getMinX(), 
				bb.getMinY(), 
				bb.getWidth(), 
				bb.getHeight());
	}

	@Override
	public String toString() {
		// Joins x, y, width and height with the STRINGS entries at indexes 1, 2 and 0, in that
		// order.
		return "("+x+STRINGS[1]+y+STRINGS[2]+width+STRINGS[0]+height+')';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Rect.
		if (o == null || getClass() != o.getClass()) return false;
		
		Rect rect = (Rect) o;
		
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
		// the doubleToLongBits values that hashCode uses, so equal Rects hash alike.
		if (Double.compare(rect.x, x) != 0) return false;
		if (Double.compare(rect.y, y) != 0) return false;
		if (Double.compare(rect.width, width) != 0) return false;
		return Double.compare(rect.height, height) == 0;
		
	}

	@Override
	public int hashCode() {
		// Adds the raw bits of each field times its own multiplier and lets overflow wrap. It then
		// folds the 64-bit sum into 32 bits by XORing the low and high halves.
		long temp = Double.doubleToLongBits(x)
				+ Double.doubleToLongBits(y) * 37L
				+ Double.doubleToLongBits(width) * 43L
				+ Double.doubleToLongBits(height) * 47L;
		return (int) temp ^ (int) (temp >> 32);
	}

	/**
	 * XORs each character with one of five keys, picked by the character's index modulo 5, and
	 * interns the result.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
