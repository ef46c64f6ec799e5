package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * Creates an obstacle ford symbol. Given 3 points A,B and C, 
 * a line is drawn from A->B and C is mapped to the left or right side of the line.
 * 
 */
public class ObstacleFordEasy implements PathSource {
	private ParametricPath line12;
	private ParametricPath line3;
	
	@RetainedAnnotation
	public static ObstacleFordEasy create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return fromPoints(((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}
		
		return null;
	}
	
	/**
	 * Needs 3 points. Fewer gives null, and any points after the third are ignored.
	 */
	public static ObstacleFordEasy fromPoints(Point... points) {
		if (points == null || points.length < 3) return null;

		return new ObstacleFordEasy(points[0], points[1], points[2]);
	}
	
	private ObstacleFordEasy(Point a, Point b, Point c) {
		ReferenceEllipsoid e = ReferenceEllipsoid.WGS_1984;
		// C's distance from the geodesic A-B becomes the offset of the second path, so that path
		// passes at C's distance from the line.
		double distance = e.closestDistanceToGeodesic(a, b, c, false);
		
		line12 = GeodesicLine.createLine(a, b);
		ArrowGeometry2 oc = ArrowGeometry2.create(distance, new Point[] { a, b });
		// The orientation of A,B,C picks the side. When it is counter-clockwise the right path
		// from ArrowGeometry2 is taken, otherwise the left.
		boolean ccw = MultipointGeometrySupport.isCCWOriented(new Point[] { a, b, c });
		if (ccw) {
			this.line3 = oc.getRightOffset();
			if (!TwoPathShape.toggle) return;
		}
		this.line3 = oc.getLeftOffset();		
	}
	
	@RetainedAnnotation
	public ParametricPath getLine12() {
		return line12;
	}

	@RetainedAnnotation
	public ParametricPath getLine3() {
		return line3;
	}
	
	@Override
	public void visitPaths(ItemConsumer<ParametricPath> out) {
		// line12 is always emitted before line3.
		out.accept(line12);
		out.accept(line3);
	}
}
