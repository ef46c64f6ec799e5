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

	void close();

	void append(PathBuilder src);

	/** Appends an ellipse. */
	void addEllipse(double x, double y, double w, double h);
}
