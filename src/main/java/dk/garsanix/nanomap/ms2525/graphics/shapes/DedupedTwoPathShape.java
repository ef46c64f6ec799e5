/*
 * Removes duplicate points before building the left and right offset paths, so a repeated point
 * counts only once toward the three needed. The offset is the third remaining point's distance
 * from the geodesic through the first two.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;
import dk.garsanix.nanomap.proj.SphereUtil;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Same as TwoPathShape, but deduplicates points first.
 *
 */
public class DedupedTwoPathShape extends TwoPathShape {
	public static DedupedTwoPathShape create(Point... points) {
		// Deduplication runs before the length check: four points with one duplicate still pass,
		// while three points with a duplicate give null.
		points = ArrowGeometrySupport.cloneAndRemoveDuplicates(points);
		
		if (points == null || points.length < 3) return null;

		ReferenceEllipsoid e = ReferenceEllipsoid.WGS_1984;
		
		double offset = SphereUtil.closestDistanceToGeodesicInMeters(e, points[0], points[1], points[2], false);
		
		ArrowGeometry2 oc = ArrowGeometry2.create(offset, new Point[] { points[0], points[1] });
		
		// A null ArrowGeometry2 yields null instead of a shape.
		if (oc != null) return new DedupedTwoPathShape(oc);
		
		return null;
	}
	
	protected DedupedTwoPathShape(ArrowGeometry2 oc) {
		super(oc);
	}

}
