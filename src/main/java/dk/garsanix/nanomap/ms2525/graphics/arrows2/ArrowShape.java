/*
 * Builds a two-point arrow symbol as three geodesic paths: a closed head outline around the second
 * point, a straight axis inside the stem, and a closed swallow-shaped tail around the first point.
 * The static factories reduce a geometry or point array to its first two points. The private
 * constructor computes all three paths, so they exist before any getter or visitPaths call. Sizes
 * come from twice the score calculator's result, and visitPaths hands the paths to a sink in the
 * order axis, outline, tail.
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

public class ArrowShape implements PathSource {

	private ParametricPath outline;
	private ParametricPath axis;
	private ParametricPath tail;
	
	public static ArrowShape fromGeometry(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			// Only multipoint geometries are accepted, and they use the default score calculator;
			// any other geometry type yields null.
			return fromPoints(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geometry).getPoints().toArray());
		}
		return null;
	}
	
	public static ArrowShape fromPoints(ScoreCalculator scoreCalculator, Point[] points) {
		// Fewer than two points gives null; points after the second are ignored.
		if (points == null || points.length < 2) return null;
		
		return new ArrowShape(scoreCalculator, points[0], points[1]);
	}
	
	private ArrowShape(ScoreCalculator scoreCalculator, Point pt1, Point pt2){
		// The doubled score sets the head and tail size. Example: a score of 150 gives len 300, so
		// the head base points sit 100 to either side of pt2 and the outer tail points are offset
		// 300.
		double len = 2 * scoreCalculator.evaluate(new Point[]{pt2, pt1});
		GeodesicLine line = GeodesicLine.createLine(pt1, pt2);
		
		double interpolation = 0.65, interpolation2 = 0.05;
		
		// The axis runs from 65% of the way towards pt2 back to 5%, so it starts at the stem
		// vertex of the head outline and stops short of pt1.
		Point stem1 = PathUtils.pointAt(line, interpolation);
		Point stem2 = PathUtils.pointAt(line, interpolation2);
		axis = GeodesicLine.createLine(stem1, stem2);
		
		//the arrow head
		//first the widest part at the base
		//go through point2
		double az1 = GeodesicLine.getTangentAzimuthDeg(pt2, pt1, 0);
		Point basis1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pt2, len /3, az1+90);
		Point basis2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pt2, len /3, az1-90);
		//how wide (half)
		double maxWidth = len / 3;
		
	    //go through arrow stem1
		az1 = GeodesicLine.getTangentAzimuthDeg(pt1, pt2, interpolation);
		Point tangent = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(stem1, maxWidth, az1);
		az1 = GeodesicLine.getTangentAzimuthDeg(tangent, pt1, 0);
		Point middle1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tangent, maxWidth, az1+90);
		Point middle2= ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tangent, maxWidth, az1-90);
		
		outline = GeodesicLine.createMultiLine(new Point[]{pt2, basis1, middle1, stem1, middle2, basis2, pt2});
		
		//the tail
		az1 = GeodesicLine.getTangentAzimuthDeg(pt2, pt1, 1);
		// The tail reference point is placed len from pt1 along the reversed azimuth taken at the
		// end of the pt2-to-pt1 line.
		tangent = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pt1, len, az1-180);
		az1 = GeodesicLine.getTangentAzimuthDeg(tangent, pt1, 0);
		Point tail1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tangent, len, az1+90);
		Point tail2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tangent, len, az1-90);
		
		//inset of the tail's inner points
		maxWidth = interpolation2;
		double stemLen = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(pt1, pt2, new double[2])[ReferenceEllipsoid.DISTANCE];
		maxWidth = maxWidth * stemLen;
		
		// The inner tail points are pulled in by 5% of the pt1-to-pt2 distance; a distance of 1000
		// with len 300 puts them at 250 instead of 300.
		Point tail1i = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tangent, len - maxWidth, az1+90);
		Point tail2i = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(tangent, len-maxWidth, az1-90);
		tail = GeodesicLine.createMultiLine(new Point[]{pt1, tail1, tail1i, stem2, tail2i, tail2, pt1});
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

	
	/**
	 * The same three path objects are handed over on each call, in a fixed order.
	 */
	public void visitPaths(ItemConsumer<ParametricPath> pathSink) {
		pathSink.accept(axis);
		pathSink.accept(outline);
		pathSink.accept(tail);
	}
	
	
}
