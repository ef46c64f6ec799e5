package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.ms2525.graphics.DoubleArrow;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * <p>
 * This class represents a C2 and General Maneuver 'Double Arrow' graphic.
 * </p>
 * 
 */
public class CenterLineArrow extends DoubleArrow {
	private ParametricPath centerLine;

	/**
	 * Create an Arrow graphic for the supplied point(s). 
	 */
	public static CenterLineArrow create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(ScoreCalculator.defaultInstance, 
					((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}
		return null;
	}

	/**
	 * Create an Arrow graphic for the supplied point(s).
	 */
	public static CenterLineArrow create(ScoreCalculator calculator, Point... points) {
		// Three points are needed. Any beyond the third are ignored.
		if (points == null || points.length < 3) return null;
		return new CenterLineArrow(calculator, points[0], points[1], points[2]);
	}

	private CenterLineArrow(ScoreCalculator calculator, Point q1, Point q2, Point q3) {
		super(calculator, q1, q2, q3);
		// The center line runs from q1 to the point at parameter 0.5 between q2 and q3.
		Point p = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(q2, q3, 0.5);
		centerLine = GeodesicLine.createLine(q1, p);
	}
}
