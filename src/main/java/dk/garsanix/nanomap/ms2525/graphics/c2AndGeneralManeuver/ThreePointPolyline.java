package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

/**
 * <p>
 * This class represents a line consisting of three points.
 * </p>
 * 
 */
public class ThreePointPolyline {

	private ParametricPath polyline;

	/**
	 * Create a Three Point Polyline graphic for the supplied anchor
	 * point(s). 
	 */
	public static ThreePointPolyline create(Point... points) {
		// Three points are needed. Any beyond the third are ignored.
		if (points == null || points.length < 3) return null;
		return new ThreePointPolyline(ScoreCalculator.defaultInstance, 
				points[0], points[1], points[2]);
	}

	/**
	 * Get the polyline path of this polyline.
	 */
	public ParametricPath getPolyline() {
		return polyline;
	}

	private ThreePointPolyline(ScoreCalculator calculator, Point q1,
			Point q2, Point q3) {
		// The order q2, q1, q3 makes q1 the middle vertex.
		polyline = GeodesicLine.createMultiLine(new Point[] {q2, q1, q3 });
	}
}
