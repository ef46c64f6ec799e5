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
	public static DedupedTwoPathShape create(Point... deg) {
		// Duplicates are removed before the length check. A,A,B,C therefore still yields A,B,C,
		// while A,B,B drops to A,B and gives null.
		deg = ArrowGeometrySupport.cloneAndRemoveDuplicates(deg);
		
		if (deg == null || deg.length < 3) return null;

		ReferenceEllipsoid e = ReferenceEllipsoid.WGS_1984;
		
		double angle = SphereUtil.closestDistanceToGeodesicInMeters(e, deg[0], deg[1], deg[2], false);
		
		ArrowGeometry2 oc = ArrowGeometry2.create(angle, new Point[] { deg[0], deg[1] });
		
		if (oc != null) return new DedupedTwoPathShape(oc);
		
		return null;
	}
	
	protected DedupedTwoPathShape(ArrowGeometry2 oc) {
		super(oc);
	}

}
