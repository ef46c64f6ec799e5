/*
 * Builds an air corridor figure from a width and a chain of center points. All of the geometry is
 * delegated to an ArrowGeometry2 that the constructor builds once. Both factories return null
 * rather than throwing when the input is unusable, and the four getters only expose segment sets
 * of that stored geometry.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;

/**
 * Corridor for general air operations, defined by a set of coordinates
 * and a width.
 */
@RetainedAnnotation
public class AirCorridor {
	private final ArrowGeometry2 corridorGeometry;

	@RetainedAnnotation
	public static AirCorridor createByCorridorGeometry(CorridorGeometry corridorGeometry) {
		// A null CorridorGeometry gives null. Otherwise its width and center points go through the
		// point-based factory, so that factory's checks apply as well.
		return (corridorGeometry != null) ?
				AirCorridor.createByMS252AnchorPoint(
						corridorGeometry.getWidth(),
						corridorGeometry.getCenterPoints().toArray()) :
				null;
	}

	@RetainedAnnotation
	public static AirCorridor createByMS252AnchorPoint(double width, Point ... points) {
		// A width of zero or less, or fewer than two points, gives null; for example, width 500
		// with a single point returns null.
		return (width > 0d && points != null && points.length >= 2) ?
				new AirCorridor(width, points) :
				null;
	}

	private AirCorridor(double width, Point[] points) {
		corridorGeometry = ArrowGeometry2.create(width, points);
	}
	
	@RetainedAnnotation
	public ParametricPath[] getRightPaths() {
		return corridorGeometry.getRightSegments();
	}
	
	@RetainedAnnotation
	public ParametricPath[] getLeftPaths() {
		return corridorGeometry.getLeftSegments();
	}

	@RetainedAnnotation
	public ParametricPath[] getCenterPaths() {
		return corridorGeometry.getMidLines();
	}

	@RetainedAnnotation
	public ParametricPath[] getControlPointPaths() {
		return corridorGeometry.getCircles();
	}
}
