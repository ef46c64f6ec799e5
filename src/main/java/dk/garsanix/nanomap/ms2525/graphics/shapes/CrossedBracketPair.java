/*
 * A variant of the bracket pair that reverses each of its two segments before building, plus a
 * helper that turns a multipoint or corridor geometry into input points. For a corridor, the four
 * points are the ends of the first center segment shifted by plus and minus the corridor width, so
 * the two brackets sit on the corridor's two edges.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

public class CrossedBracketPair extends BracketPair {
	
	/**
	 * Returns the points of a multipoint geometry, or 4 points derived from the first
	 * segment of a corridor geometry, null otherwise.
	 */
	public static Point[] pointsFromGeometry(IGeometry geo) {
		if (geo instanceof AbstractMultipointGeometry) {
			return ((AbstractMultipointGeometry) geo).getPoints().toArray();
		}
		else if (geo instanceof CorridorGeometry) {
			CorridorGeometry c = (CorridorGeometry) geo;
			
			PointList pointList = c.getCenterPoints();
			
			// A corridor with fewer than two center points falls through to null, and center
			// points past the second are ignored.
			if (pointList.length() >= 2) {
				GeodesicPath p1 = GeodesicPath.createConstantWidth(pointList.get(0), pointList.get(1), c.getWidth());
				GeodesicPath p2 = GeodesicPath.createConstantWidth(pointList.get(0), pointList.get(1), -c.getWidth());
				
				//start p1, end p1, start p2, end p2
				return new Point[] { PathUtils.pointAt(p1, 0.0), PathUtils.pointAt(p1, 1.0), PathUtils.pointAt(p2, 0.0), PathUtils.pointAt(p2, 1.0) };
			}
		}
		
		return null;
	}

	public static CrossedBracketPair create(ScoreCalculator scoreCalculator, Point... points) {
		if (points == null || points.length < 4) return null;

		return new CrossedBracketPair(scoreCalculator, points);
	}

	private CrossedBracketPair(ScoreCalculator scoreCalculator, Point... points) {
		// Swapping each pair reverses both segments, so the side test and the tick ends in
		// BracketPair are evaluated against the reversed directions.
		super(scoreCalculator, points[1], points[0], points[3], points[2]);
	}
}
