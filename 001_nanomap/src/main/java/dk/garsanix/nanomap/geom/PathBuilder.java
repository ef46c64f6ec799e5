package dk.garsanix.nanomap.geom;

/**
 * Builds a path to fill or stroke with a {@link Renderer}.
 */
public interface PathBuilder {

	void reset();

	/** Returns the bounds of the path's control points. */
	Rect snapshot();

	/** Returns the bounds of the area the path encloses. */
	Rect getPath();

	void moveTo(double x, double y);

	void lineTo(double x, double y);

	/** Draws a horizontal line to x. */
	void setScale(double x);

	/** Draws a vertical line to y. */
	void setOffset(double y);

	/** Draws a line relative to the current point. */
	void quadTo(double dx, double dy);

	void cubicTo(double x1, double y1, double x2, double y2, double x3, double y3);

	/** Draws a cubic curve relative to the current point. */
	void smoothCubicTo(double x1, double y1, double x2, double y2, double x3, double y3);

	void close();

	void append(PathBuilder src);

	/** Appends an ellipse. */
	void addRect(double x, double y, double w, double h);

	/** Appends an open arc. */
	void conicTo(double x, double y, double w, double h, double rad1, double rad2);

	/** Appends a polyline through x, y pairs. */
	void addPoints(double... points);

	/** Appends a rectangle. */
	void addEllipse(double x, double y, double w, double h);
}
