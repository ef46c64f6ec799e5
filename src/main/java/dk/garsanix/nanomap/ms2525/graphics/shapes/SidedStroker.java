/*
 * Walks a line and builds a closed outline of triangles standing on the base line. Each pattern
 * adds base, apex and base to points, and only the two base ends to sidePoints. getPath runs
 * forward through points and back through sidePoints reversed, joining both into one path.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.PatternWalker;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

class SidedStroker extends PatternWalker {

	private double width;
	private List<Point> sidePoints = new ArrayList<Point>();
	private List<Point> points = new ArrayList<Point>();

	public SidedStroker(double width) {
		super(width, width, 0);
		this.width = width;
	}

	public ParametricPath getPath() {
		ParametricPath leadingPath = GeodesicLine.createMultiLine(points);
		// Reversing sidePoints sends the return leg back along the base in the opposite order,
		// closing each triangle against the base line.
		ParametricPath trailingPath = GeodesicLine.createMultiLine(PointList.reversePoints(sidePoints.toArray(new Point[sidePoints.size()])));
		return JoinedPath.concatenate(new ParametricPath[]{leadingPath, trailingPath});
	}

	@Override
	public void onStart(Point start) {
		points.add(start);
		sidePoints.add(start);
	}

	@Override
	public void onEnd(Point end) {
		points.add(end);
		sidePoints.add(end);
	}

	@Override
	public void onPattern(Point p, double distanceAlong, double azimuth, double segmentLength) {
		ReferenceEllipsoid wgs84 = ReferenceEllipsoid.WGS_1984;

        Point p1 = wgs84.getGeodesicPoint(p, distanceAlong - width/2.0, azimuth);
        Point p2 = wgs84.getGeodesicPoint(p, distanceAlong + width/2.0, azimuth);

        // For distanceAlong 50 and width 10, the base runs from 45 to 55 and the apex sits off its
        // middle.
        Point apex = GeodesicLine.createLine(p1,p2).getPoint(0.5, width, -90.);

	    // points carries the apex between p1 and p2 but sidePoints does not, so the outward leg is
	    // a sawtooth and the return leg runs straight along the base.
	    points.add(p1);
	    points.add(apex);
	    points.add(p2);
	    sidePoints.add(p1);
	    sidePoints.add(p2);
	}

}
