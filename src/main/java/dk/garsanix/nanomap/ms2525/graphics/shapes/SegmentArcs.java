/*
 * Splits a polyline into its segments and, for each one, joins the straight geodesic segment with
 * a half circle centered on its midpoint. n points give n - 1 separate paths, kept in order in a
 * list built once in the constructor.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.EllipsePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each segment of a polyline joined with a half circle over it
 * 
 */
public class SegmentArcs {
	private List<ParametricPath> paths;
	
	public static SegmentArcs create(Point... points) {
		if (points == null || points.length < 2) return null;

		return new SegmentArcs(points);
	}
	
	private SegmentArcs(Point... points) {
		paths = new ArrayList<ParametricPath>();
		
		for (int i = 0; i < points.length - 1; i++) {
			paths.add(buildSegment(points[i], points[i+1]));
		}
	}
	
	/**
	 * Returns the live list rather than a copy.
	 */
	public List<ParametricPath> getPaths() {
		return paths;
	}

	private ParametricPath buildSegment(Point one, Point two) {
		GeodesicLine line = GeodesicLine.createLine(one, two);
		
		// The radius is half the segment length and the sweep is 180 degrees, so the half circle
		// spans the segment; a 2 km segment gets a 1 km radius.
		EllipsePath arc = EllipsePath.create(line.getPoint(0.5, 0.0, 0.0), line.getLength() / 2.0, line.getTangentAzimuthDeg(0.5), 180.0);
		
		return JoinedPath.concatenate(new ParametricPath[] { line, arc });
	}

}
