/*
 * Builds the left and right offset paths exactly as TwoPathShape does, with no deduplication, so a
 * third point lying on the A-B line gives an offset of 0. Callers receive null for fewer than
 * three points or when ArrowGeometry2 cannot be created.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;
import dk.garsanix.nanomap.proj.SphereUtil;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Built the same way as TwoPathShape, as a separate type
 * 
 */
public class PlainTwoPathShape extends TwoPathShape {
	public static PlainTwoPathShape create(Point... points) {
		if (points == null || points.length < 3) return null;

		ReferenceEllipsoid e = ReferenceEllipsoid.WGS_1984;
		
		double offset = SphereUtil.closestDistanceToGeodesicInMeters(e, points[0], points[1], points[2], false);
		
		ArrowGeometry2 oc = ArrowGeometry2.create(offset, new Point[] { points[0], points[1] });
		
		if (oc != null) return new PlainTwoPathShape(oc);
		
		return null;
	}
	
	protected PlainTwoPathShape(ArrowGeometry2 oc) {
		super(oc);
	}
	
}
