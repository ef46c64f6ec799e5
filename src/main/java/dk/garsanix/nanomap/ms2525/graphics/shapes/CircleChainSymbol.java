/*
 * Walks a line and, at each pattern position, lays down a small closed triangle and a circle
 * beside it, while also collecting base line points. The shapes go to paths and the base points to
 * points. getPath builds a new multi-line from the current points each time it is called, so call
 * it after the walk.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PatternWalker;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

class CircleChainSymbol extends PatternWalker {

	private double radius;
	private List<Point> points = new ArrayList<Point>();
	private List<ParametricPath> paths = new ArrayList<ParametricPath>();

	public CircleChainSymbol(double width) {
		super(2*width, width, 0);
		this.radius = width;
	}

	public ParametricPath getPath() {
		return GeodesicLine.createMultiLine(points.toArray(new Point[points.size()]));
	}

	public List<ParametricPath> getPaths() {
		return paths;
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

        // For radius 10 and distanceAlong 30, the points sit at 20, 30 and 40.
        Point p1 = wgs84.getGeodesicPoint(p, distanceAlong-radius, azimuth);
        Point p2 = wgs84.getGeodesicPoint(p, distanceAlong, azimuth);
        Point p3 = wgs84.getGeodesicPoint(p, distanceAlong+radius, azimuth);

        GeodesicLine downQuarterLine = GeodesicLine.createLine(p1,p3);
        // With radius 10, p1 to p3 spans 20, so downQuarterPoint is set off the point 5 along it
        // (at 25) by 10, and upQuarterPoint off the point at 35 by 5, both at -90 degrees.
        Point downQuarterPoint = downQuarterLine.getPoint(0.25,radius,-90);
        Point upQuarterPoint = downQuarterLine.getPoint(0.75,radius/2.,-90);
        
        // Repeating p1 closes this outline: p1, downQuarterPoint, p2 and back. The circle around
        // upQuarterPoint has radius/4, which is 2.5 for radius 10.
        ParametricPath lowerCircle = GeodesicLine.createMultiLine(new Point[]{p1, downQuarterPoint,p2,p1});
        ParametricPath upperCircle = EllipsePath.createArc(upQuarterPoint, radius/4.0, 0, 360);
        
        paths.add(lowerCircle);
        paths.add(upperCircle);
        
		// p1, p2 and p3 join the base line, with p1 and p3 lying radius either side of p2.
		points.add(p1);
	    points.add(p2);
	    points.add(p3);
	}

}
