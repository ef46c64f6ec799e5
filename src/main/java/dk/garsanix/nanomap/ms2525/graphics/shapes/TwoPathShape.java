package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;
import dk.garsanix.nanomap.proj.SphereUtil;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Creates static offset left/right paths. A line is drawn between the first 2 points,
 * and the third is used to determine how far from the line the paths are drawn.
 * 
 */
public class TwoPathShape {
	protected ParametricPath leftPath, rightPath;
	
	public static boolean toggle;
	
	/**
	 * Returns null for fewer than 3 points or when no offset curve can be built. Only the first
	 * three points are read.
	 */
	public static TwoPathShape create(Point... points) {
		if (points == null || points.length < 3) return null;

		ReferenceEllipsoid e = ReferenceEllipsoid.WGS_1984;
		
		// The third point's distance from the line through the first two sets how far both paths
		// lie from that line.
		double offset = SphereUtil.closestDistanceToGeodesicInMeters(e, points[0], points[1], points[2], false);
		
		ArrowGeometry2 oc = ArrowGeometry2.create(offset, new Point[] { points[0], points[1] });
		
		if (oc != null) return new TwoPathShape(oc);
		
		return null;
	}
	
	protected TwoPathShape(ArrowGeometry2 oc) {
		this.leftPath = oc.getLeftOffset();
		this.rightPath = oc.getRightOffset();
	}

	/**
	 * Returns the left path of this shape.
	 */
	public ParametricPath getLeftPath() {
		return leftPath;
	}

	public ParametricPath getRightPath() {
		return rightPath;
	}
}
