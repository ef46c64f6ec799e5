/*
 * Walks a line and builds a closed outline of triangles standing on the base line, each with two
 * crossing lines inside. Each pattern adds its triangle points to points, its base ends to
 * edgePoints and two lines to sideLines. getPath then runs forward through points and back through
 * edgePoints reversed, joining both into one path.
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

class DoubleSidedStroker extends PatternWalker {

	private double width;
	private List<Point> edgePoints = new ArrayList<Point>();
	private List<Point> points = new ArrayList<Point>();
	private List<GeodesicLine> sideLines = new ArrayList<GeodesicLine>();

	public DoubleSidedStroker(double width) {
		super(width, width, 0);
		this.width = width;
	}

	public ParametricPath getPath() {
		ParametricPath leadingPath = GeodesicLine.createMultiLine(points);
		// Reversing edgePoints walks the base back in the opposite order, so the joined path
		// returns along the base instead of crossing it.
		ParametricPath trailingPath = GeodesicLine.createMultiLine(PointList.reversePoints(edgePoints.toArray(new Point[edgePoints.size()])));
		return JoinedPath.concatenate(new ParametricPath[]{leadingPath, trailingPath});
	}

	public List<GeodesicLine> getSideLines() {
		return sideLines;
	}

	@Override
	public void onStart(Point start) {
		points.add(start);
		edgePoints.add(start);
	}

	@Override
	public void onEnd(Point end) {
		points.add(end);
		edgePoints.add(end);
	}

	@Override
	public void onPattern(Point p, double distanceAlong, double azimuth, double segmentLength) {
		ReferenceEllipsoid wgs84 = ReferenceEllipsoid.WGS_1984;

        // For distanceAlong 50 and width 10, p1 sits at 45 and p2 at 55.
        Point p1 = wgs84.getGeodesicPoint(p, distanceAlong - width/2.0, azimuth);
        Point p2 = wgs84.getGeodesicPoint(p, distanceAlong + width/2.0, azimuth);

        // With width 10, the apex stands off the midpoint of the 45 to 55 base, at distance 10 and
        // -90 degrees.
        Point apex = GeodesicLine.createLine(p1, p2).getPoint(0.5, width, -90.);
        
        // midpoints of the two sides of the triangle
        Point c1 = wgs84.getGeodesicPoint(p1, apex, 0.5);
        Point c2 = wgs84.getGeodesicPoint(p2, apex, 0.5);

        // Each line runs from one base end to the midpoint of the opposite side, so the two lines
        // cross inside the triangle.
        sideLines.add(GeodesicLine.createLine(p2, c1));
        sideLines.add(GeodesicLine.createLine(p1, c2));

        // The order p1, c1, apex, c2, p2 keeps the outline along the triangle's sides, with the
        // midpoints lying on them.
        points.add(p1);
	    points.add(c1);
	    points.add(apex);
	    points.add(c2);
	    points.add(p2);
	    edgePoints.add(p1);
	    edgePoints.add(p2);
	}

}
