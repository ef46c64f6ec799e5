/*
 * Builds a three-point symbol with a body from pt1 to pt2 split at their midpoint, a base line
 * from that midpoint to pt3, and wings at the base line's start. fromPoints needs at least three
 * points, and fromGeometry passes only multipoint geometries to it. The constructor sets all three
 * paths, and visitPaths emits the base line, the body, then the wings.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class ThreePointShape implements PathSource{

	private ParametricPath arc;
	private ParametricPath body;
	private ParametricPath baseLine;

	
	
	public static ThreePointShape fromGeometry(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return fromPoints(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geometry).getPoints().toArray());
		}
		return null;
	}
	
	public static ThreePointShape fromPoints(ScoreCalculator scoreCalculator, Point ... points) {
		if (points == null || points.length < 3) return null;
		return new ThreePointShape(scoreCalculator,points[0], points[1], points[2]);
	}
	
	
	private ThreePointShape(ScoreCalculator scoreCalculator, Point pt1, Point pt2, Point pt3){
		//first the line
		//baseline must go through mid point of point 1 and 2
		Point mid = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pt1, pt2, 0.5);
		// The base line and both body segments share mid, so they meet at one point.
		baseLine = GeodesicLine.createLine(mid, pt3);

		ParametricPath l1 =GeodesicLine.createLine(pt1, mid);
		ParametricPath l2 = GeodesicLine.createLine(mid, pt2);
		// Joining the two lines at mid gives a body whose inner vertex is the base line's start.
		body = JoinedPath.concatenate(new ParametricPath[]{l1, l2});

		//then the wings
		double wingLen1 = 2 * scoreCalculator.evaluate(new Point[]{pt1, pt2});

		// The wings sit at the start of the base line, which is mid, with 45 as the angle
		// argument.
		arc = SymbolGeometry.startWings(baseLine, 45, wingLen1);
	}


	/**
	 * @return the base line
	 */
	public ParametricPath getBaseLine() {
		return baseLine;
	}


	public ParametricPath getBody() {
		return body;
	}
	
	/**
	 * @return the arc
	 */
	public ParametricPath getArc() {
		return arc;
	}

	
	public void visitPaths(ItemConsumer<ParametricPath> pathSink) {
		pathSink.accept(baseLine);
		pathSink.accept(body);
		pathSink.accept(arc);
	}
	
	
	
}
