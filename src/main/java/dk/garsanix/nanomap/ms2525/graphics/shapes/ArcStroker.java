/*
 * Turns the straight run between two points into a polyline of repeated bumps. create wraps the
 * two points in a MultipointGeometrySupport and hands a fresh ArcStroker to applyCorners. The
 * walker's hooks append points to one shared list, which becomes a single multi-line path.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PatternWalker;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

class ArcStroker extends PatternWalker {

	private double radius;
	private List<Point> points = new ArrayList<Point>();

	/**
	 * Each call builds a new stroker, so no points carry over between calls; radius is passed to
	 * the PatternWalker constructor as its first two arguments.
	 */
	public static ParametricPath create(Point startPoint, Point endPoint, double radius) {
		MultipointGeometrySupport geomSupport = MultipointGeometrySupport.create(new Point[]{startPoint, endPoint});
		ArcStroker stroker = new ArcStroker(radius);
		geomSupport.applyCorners(stroker);
		return GeodesicLine.createMultiLine(stroker.getPoints());
	}

	private ArcStroker(double width) {
		super(width, width, 0);
		radius = width;
	}

	public List<Point> getPoints() {
		return points;
	}

	@Override
	public void onStart(Point start) {
		points.add(start);
	}

	@Override
	public void onEnd(Point end) {
		points.add(end);
	}

	@Override
	public void onPattern(Point p, double distanceAlong, double azimuth, double segmentLength) {
		ReferenceEllipsoid wgs84 = ReferenceEllipsoid.WGS_1984;

        // p1 and p2 lie half a segment length before and after distanceAlong along azimuth.
        Point p1 = wgs84.getGeodesicPoint(p, distanceAlong - segmentLength/2.0, azimuth);
        Point p2 = wgs84.getGeodesicPoint(p, distanceAlong + segmentLength/2.0, azimuth);

        // Example: distanceAlong 50 and segmentLength 20 give p1 at 40 and p2 at 60; edgePoint
        // comes off the middle of that span, at segmentLength and -90 degrees.
        Point edgePoint = GeodesicLine.createLine(p1,p2).getPoint(0.5, segmentLength, -90.);

	    // p1 is not added, so the path goes from the previous point straight to edgePoint and then
	    // to p2.
	    points.add(edgePoint);
	    points.add(p2);
	}

}
