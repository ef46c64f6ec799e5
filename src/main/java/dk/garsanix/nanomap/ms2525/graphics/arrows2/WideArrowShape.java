/*
 * Builds a wider two-point arrow: a head outline closed at a point set back from pt2, an axis
 * along the stem, and a triangular tail at the first point. Sizes scale with twice the score
 * calculator's result, and the head uses quarters of it where ArrowShape uses thirds. The
 * constructor fills the three fields, and visitPaths emits axis, outline, tail.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class WideArrowShape implements PathSource {

	private ParametricPath outline;
	private ParametricPath axis;
	private ParametricPath tail;
	
	
	public static WideArrowShape fromGeometry(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return fromPoints(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geometry).getPoints().toArray());
		}
		return null;
	}
	
	
	public static WideArrowShape fromPoints(ScoreCalculator scoreCalculator, Point[] points) {
		// Fewer than two points yields null; only the first two are used.
		if (points == null || points.length < 2) return null;
		
		return new WideArrowShape(scoreCalculator, points[0], points[1]);
	}
	
	
	private WideArrowShape(ScoreCalculator scoreCalculator, Point pt1, Point pt2){
		double len = 2 * scoreCalculator.evaluate(new Point[]{pt2, pt1});
		GeodesicLine line = GeodesicLine.createLine(pt1, pt2);
		
		// The axis runs from 65% to 10% of the pt1-to-pt2 line, twice ArrowShape's 5% margin at
		// the tail end.
		double interpolation = 0.65, interpolation2 = 0.1;
		
		Point stem1 = PathUtils.pointAt(line, interpolation);
		Point stem2 = PathUtils.pointAt(line, interpolation2);
		axis = GeodesicLine.createLine(stem1, stem2);
		
		//the arrow head
		//first the widest part at the base
		//go through point2
		double az1 = GeodesicLine.getTangentAzimuthDeg(pt2, pt1, 0);
		// With len 400, the base points lie 100 to either side of pt2, and maxWidth is 100.
		Point basis1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pt2, len /4, az1+90);
		Point basis2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pt2, len /4, az1-90);
		//how wide (half)
		double maxWidth = len / 4;
		
	    //go through arrow stem1
		az1 = GeodesicLine.getTangentAzimuthDeg(pt1, pt2, interpolation);
		Point tangent = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(stem1, maxWidth, az1);
		az1 = GeodesicLine.getTangentAzimuthDeg(tangent, pt1, 0);
		Point middle1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tangent, maxWidth, az1+90);
		Point middle2= ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tangent, maxWidth, az1-90);

		az1 = GeodesicLine.getTangentAzimuthDeg(pt1, pt2, 1);
		// The outline closes at a point maxWidth back from pt2, along the reversed end azimuth,
		// instead of at pt2 itself.
		tangent = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pt2, maxWidth,az1+180);
		outline = GeodesicLine.createMultiLine(new Point[]{tangent,  basis1, middle1, stem1, middle2, basis2, tangent});
		
		
 		// The tail half-width is maxWidth/2, that is len/4; with len 400 the tail points lie 100
 		// to either side of stem2.
 		maxWidth=len/2;

		az1 = GeodesicLine.getTangentAzimuthDeg(stem2, pt1, 0);
		Point tailp1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(stem2, maxWidth /2 , az1+90);
		Point tailp2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(stem2, maxWidth /2 , az1-90);

		// The tail ring goes from pt1 out to one side, in to stem2, out to the other side and back
		// to pt1.
		tail = GeodesicLine.createMultiLine(new Point[]{pt1, tailp2, stem2, tailp1, pt1});
	}


	/**
	 * @return the outline
	 */
	public ParametricPath getOutline() {
		return outline;
	}


	/**
	 * @return the axis
	 */
	public ParametricPath getAxis() {
		return axis;
	}


	/**
	 * @return the tail
	 */
	public ParametricPath getTail() {
		return tail;
	}


	public void visitPaths(ItemConsumer<ParametricPath> pathSink) {
		pathSink.accept(axis);
		pathSink.accept(outline);
		pathSink.accept(tail);
	}
	
}
