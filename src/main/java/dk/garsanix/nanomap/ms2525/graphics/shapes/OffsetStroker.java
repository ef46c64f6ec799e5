/*
 * Walks a line and, at each pattern position, adds four points, one pushed sideways, so the result
 * is the line with a tooth to one side. leftSide chooses the side and also which of the walker's
 * second and third constructor arguments gets width. getPath builds the multi-line from the
 * collected points.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geometry.GeometryException;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PatternWalker;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

public class OffsetStroker extends PatternWalker {

	private double width;
	private boolean leftSide;
	private List<Point> points = new ArrayList<Point>();

	public OffsetStroker(double width, boolean leftSide) {
		// For width 10 the walker gets 20, then 0 and 10 when leftSide is true, or 10 and 0 when
		// it is false.
		super(2*width, leftSide ? 0 : width, leftSide ? width : 0);
		this.width = width;
		this.leftSide = leftSide;
	}

	public ParametricPath getPath() {
		return GeodesicLine.createMultiLine(points);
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
		double offset = width;
		
        Point p1 = wgs84.getGeodesicPoint(p, distanceAlong - offset/2.0, azimuth);
        
        Point p2 = wgs84.getGeodesicPoint(p, distanceAlong, azimuth);

        // The end azimuth from p to p2 is the heading at p2. It is converted to degrees so that
        // adding 90 or -90 below turns it across the line.
        double az = Math.toDegrees(wgs84.geodesicDistanceAndAzimuth(p, p2, new double[3])[ReferenceEllipsoid.END_AZIMUTH]);

	    points.add(p1);

	    try{
	    // The sideways point lies width away from p2, at az+90 when leftSide is true and az-90
	    // otherwise.
	    points.add(wgs84.getGeodesicPoint(p2, offset, az+(leftSide ? 90 : -90)));
	    } catch (GeometryException e) {
			throw e;
		}
        
        Point p3 = wgs84.getGeodesicPoint(p, distanceAlong + offset/2.0, azimuth);

	    points.add(p3);
	    
	    // For distanceAlong 100 and width 10 the points fall at 95, 100 shifted sideways, 105 and 110.
	    Point p4 = wgs84.getGeodesicPoint(p, distanceAlong + offset, azimuth);

	    // p4 sits a full width past distanceAlong, so each pattern spans from distanceAlong -
	    // width/2 to distanceAlong + width.
	    points.add(p4);
	}

}
