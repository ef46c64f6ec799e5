/*
 * Derives two pairs of offset paths from three points, and both pairs are spaced by the third
 * point's distance in meters from the A-B geodesic. The outer pair comes from offsetting A-B
 * itself, and the inner pair from offsetting a second segment built around the midpoint of A-B.
 * All four paths are fixed at construction and read through getters.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;
import dk.garsanix.nanomap.proj.SphereUtil;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Builds two pairs of paths from 3 points: one pair along A-B, and one along a line
 * through the middle of A-B. C is used for both pairs.
 * 
 */
public class ArcSectorPaths {
	private ParametricPath leftArc, rightArc, leftInner, rightInner;
	
	public static ArcSectorPaths create(Point... points) {
		if (points == null || points.length < 3) return null;

		return new ArcSectorPaths(points);
	}
	
	protected ArcSectorPaths(Point... points) {
		double offset = SphereUtil.closestDistanceToGeodesicInMeters(ReferenceEllipsoid.WGS_1984, points[0], points[1], points[2], false);
		
		ArrowGeometry2 arcs = ArrowGeometry2.create(offset, new Point[] { points[0], points[1] });
		leftArc = arcs.getLeftOffset();
		rightArc = arcs.getRightOffset();
				
		GeodesicLine line = GeodesicLine.createLine(points[0], points[1]);	
		// Both points lie at the middle of A-B, half its length away at angle 60; the negative
		// distance puts the second point on the opposite side, so the inner segment keeps the
		// length of A-B.
		Point left = line.getPoint(0.5, line.getLength() / 2, 60);
		Point right = line.getPoint(0.5, -line.getLength() / 2, 60);
		
		arcs = ArrowGeometry2.create(offset, new Point[] { left, right });
		leftInner = arcs.getLeftOffset();
		rightInner = arcs.getRightOffset();
	}
	
	public ParametricPath getLeftArc() {
		return leftArc;
	}

	public ParametricPath getRightArc() {
		return rightArc;
	}

	public ParametricPath getLeftInner() {
		return leftInner;
	}

	public ParametricPath getRightInner() {
		return rightInner;
	}
	
}
