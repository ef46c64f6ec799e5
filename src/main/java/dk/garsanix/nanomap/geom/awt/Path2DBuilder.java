/*
 * Builds vector shapes on a Path2D.Double for the AWT backend. Absolute and relative drawing
 * commands, ellipses, arcs, rectangles and point lists all add to one mutable path. The path is
 * later exposed as an AWT Shape or reduced to bounding Rects. The winding rule is fixed when the
 * builder is constructed.
 */
package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class Path2DBuilder implements PathBuilder {

	private Path2D path;

	Path2DBuilder(boolean evenOdd) {
		// evenOdd selects WIND_EVEN_ODD; otherwise overlapping subpaths are filled with
		// WIND_NON_ZERO.
		this(new Path2D.Double(evenOdd ? Path2D.WIND_EVEN_ODD : Path2D.WIND_NON_ZERO));
	}

	private Path2DBuilder(Path2D path) {
		this.path = path;
	}

	public void reset() {
		path.reset();
	}

	public Rect snapshot() {
		// Bounds of the raw path geometry, including subpaths that are still open.
		return RenderUtils.toBounds(path.getBounds2D());
	}

	public Rect getPath() {
		// An Area fills the path using its winding rule, so these are the bounds of the filled
		// region only. Subpaths that enclose no area, such as a single straight line, add nothing.
		return RenderUtils.toBounds(new Area(path).getBounds2D());
	}

	public void moveTo(double x, double y) {
		path.moveTo(x, y);
	}

	public void lineTo(double x, double y) {
		path.lineTo(x, y);
	}

	// horizontal line to x
	public void horizontalLineTo(double x) {
		// getCurrentPoint returns null until moveTo has been called, so the relative and
		// axis-aligned commands need a current point first.
		final double y = path.getCurrentPoint().getY();
		path.lineTo(x, y);
	}

	// vertical line to y
	public void verticalLineTo(double y) {
		final double x = path.getCurrentPoint().getX();
		path.lineTo(x, y);
	}

	// line relative to the current point
	public void relativeLineTo(double dx, double dy) {
		Point2D p = path.getCurrentPoint();
		double x = p.getX();
		double y = p.getY();
		path.lineTo(x + dx, y + dy);
	}

	public void cubicTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		path.curveTo(x1, y1, x2, y2, x3, y3);
	}

	// cubic curve relative to the current point
	public void relativeCubicTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		Point2D p = path.getCurrentPoint();
		double ox = p.getX();
		double oy = p.getY();

		path.curveTo(ox + x1, oy + y1, ox + x2, oy + y2, ox + x3, oy + y3);
	}

	public void close() {
		path.closePath();
	}

	public void append(PathBuilder src) {
		try {
			// A null source is ignored. Any other PathBuilder must be a Path2DBuilder, or the cast
			// throws ClassCastException. Passing false starts the appended geometry as a separate
			// subpath.
			if (src != null)
				path.append(((Path2DBuilder) src).path, false);
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	// appends an ellipse
	public void addEllipse(double x, double y, double w, double h) {
		path.append(new Ellipse2D.Double(x, y, w, h), false);
	}

	// appends an open arc
	public void appendArc(double x, double y, double w, double h, double rad1, double rad2) {
		// Arc2D reads the last two arguments as start angle and angular extent in degrees.
		path.append(new Arc2D.Double(x, y, w, h, rad1, rad2, Arc2D.OPEN), false);
	}

	private final static String errorMessage;

	// decodes the message of the exception thrown by addPoints
	static {
		char[] chars = "".toCharArray();
		final int m = chars.length;

		for (int i = 0; i < m; i++) {
			chars[i] = (char) (chars[i] ^ switch (i % 5) {
			case 0 -> '\u001a';
			case 1 -> '\u0068';
			case 2 -> '+';
			case 3 -> 'Z';
			default -> '8';
			});
		}

		errorMessage = new String(chars).intern();
	}

	public void addPoints(double... points) {
		try {
			// At least two points and an even count are needed, and the check runs before the path
			// is touched. Example: {0,0, 10,0, 10,10} gives moveTo(0,0), then lineTo(10,0) and
			// lineTo(10,10), and the path is left open.
			if (points.length < 4 || points.length % 2 != 0)
				throw new IllegalArgumentException(errorMessage);

			path.moveTo(points[0], points[1]);

			for (int i = 2; i < points.length; i += 2) {
				path.lineTo(points[i], points[i + 1]);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	// appends a rectangle
	public void addRectangle(double x, double y, double w, double h) {
		path.append(new Rectangle2D.Double(x, y, w, h), false);
	}

	public Shape getShape() {
		// Returns the live path rather than a copy, so later builder calls and reset change the
		// returned shape.
		return path;
	}

}
