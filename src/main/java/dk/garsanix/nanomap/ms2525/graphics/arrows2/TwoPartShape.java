/*
 * Builds a three-point symbol from the two pieces that SymbolGeometry.lineAndArc returns, plus
 * wings at the start of the first piece. Only multipoint geometries with at least three points
 * give a shape. visitPaths emits the first piece, the second piece, then the wings.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

public class TwoPartShape implements PathSource{

	private ParametricPath arc;
	private ParametricPath[] parts;
	

	
	public static TwoPartShape fromGeometry(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return fromPoints(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geometry).getPoints().toArray());
		}
		return null;
	}
	
	public static TwoPartShape fromPoints(ScoreCalculator scoreCalculator, Point ... points) {
		// Fewer than three points yields null; extra points are ignored.
		if (points == null || points.length < 3) return null;
		return new TwoPartShape(scoreCalculator,points[0], points[1], points[2]);
	}
	
	
	private TwoPartShape(ScoreCalculator scoreCalculator, Point pt1, Point pt2, Point pt3){
		//first the line and the arc
		parts = SymbolGeometry.lineAndArc(pt1, pt2, pt3);
		//then the wings
		double len = 2 * scoreCalculator.evaluate(new Point[]{pt1, pt2});
		// The wings attach to parts[0] with 45 as the angle argument; their size is twice the
		// score of pt1 and pt2, so pt3 does not affect it.
		arc = SymbolGeometry.startWings(parts[0], 45, len);
	}


	/**
	 * @return the first part
	 */
	public ParametricPath getFirstPart() {
		// The getters and visitPaths read this array at indices 0 and 1, so lineAndArc has to
		// return at least two paths.
		return parts[0];
	}


	public ParametricPath getSecondPart() {
		return parts[1];
	}
	
	/**
	 * @return the arc
	 */
	public ParametricPath getArc() {
		return arc;
	}

	
	public void visitPaths(ItemConsumer<ParametricPath> pathSink) {
		pathSink.accept(parts[0]);
		pathSink.accept(parts[1]);
		pathSink.accept(arc);
		
	}
	
	
	
}
