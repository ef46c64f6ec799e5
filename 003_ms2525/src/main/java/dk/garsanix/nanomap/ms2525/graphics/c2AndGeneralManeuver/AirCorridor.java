package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.ApiMarker;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.OffsetCurve;

/**
 * Corridor for general air operations, defined by a set of coordinates
 * and a width.
 */
@ApiMarker
public class AirCorridor {
	private final OffsetCurve corridorGeometry;

	@ApiMarker
	public static AirCorridor createByCorridorGeometry(CorridorGeometry corridorGeometry) {
		// A null geometry gives null. Otherwise its width and center points pass the same checks
		// as the other factory.
		return (corridorGeometry != null) ?
				AirCorridor.createByMS252AnchorPoint(
						corridorGeometry.getWidth(),
						corridorGeometry.getCenterPoints().toArray()) :
				null;
	}

	@ApiMarker
	public static AirCorridor createByMS252AnchorPoint(double width, Point ... points) {
		// The width must be above zero and at least two points are needed. Anything else returns
		// null.
		return (width > 0d && points != null && points.length >= 2) ?
				new AirCorridor(width, points) :
				null;
	}

	private AirCorridor(double width, Point[] points) {
		// Every path getter delegates to this offset curve.
		corridorGeometry = OffsetCurve.create(width, points);
	}
	
	@ApiMarker
	public ParametricPath[] getRightPaths() {
		return corridorGeometry.rightPaths();
	}
	
	@ApiMarker
	public ParametricPath[] getLeftPaths() {
		return corridorGeometry.leftPaths();
	}

	@ApiMarker
	public ParametricPath[] getCenterPaths() {
		return corridorGeometry.centerPaths();
	}

	@ApiMarker
	public ParametricPath[] getControlPointPaths() {
		return corridorGeometry.controlPointPaths();
	}
}
