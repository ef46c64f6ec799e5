/*
 * Builds a four-point symbol from two offset wings, one on the pt4-pt3 pair and one on the pt2-pt1
 * pair, and a spine. The spine is the two lineAndArc pieces through pt4, pt3 and pt2, closed by a
 * line to pt1. fromGeometry passes multipoint geometries through the CircleToPoints pre- and
 * post-transforms before reading points. The constructor fills the fields and the parts list;
 * visitPaths emits that list, and the getters return the joined spine and the wings.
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
import dk.garsanix.nanomap.ms2525.graphics.CircleToPoints;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

public class FourPointShape implements PathSource{

	private ParametricPath spine;
	private ParametricPath leftWing;
	private ParametricPath rightWing;
	
	private List<ParametricPath> parts = new ArrayList<ParametricPath>();
	

	
	public static FourPointShape fromGeometry(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			// The two transforms run in this order, and the cast below needs the result to still
			// be multipoint.
			geometry = CircleToPoints.preTransform.transform(geometry);
			geometry = CircleToPoints.postTransform.transform(geometry);
			return fromPoints(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geometry).getPoints().toArray());
		}
		return null;
	}
	
	public static FourPointShape fromPoints(ScoreCalculator scoreCalculator, Point ... points) {
		// Fewer than four points yields null; extra points are ignored.
		if (points == null || points.length < 4) return null;
		return new FourPointShape(scoreCalculator,points[0], points[1], points[2], points[3]);
	}
	
	
	
	private FourPointShape(ScoreCalculator scoreCalculator, Point pt1, Point pt2, Point pt3, Point pt4){
		// The wing length is twice the score of pt1 and pt2, and both wings use it with the values
		// 1.0 and 225.
		double len = 2 * scoreCalculator.evaluate(new Point[]{pt1, pt2});
		//draw the wings
		leftWing = SymbolGeometry.offsetWings(pt4, pt3, 1.0, 225, len);
		rightWing = SymbolGeometry.offsetWings(pt2, pt1, 1.0, 225, len);
		
		//draw the spine too
		ParametricPath[] paths = SymbolGeometry.lineAndArc(pt4, pt3, pt2);
		ParametricPath closingLine = GeodesicLine.createLine(pt2, pt1);
		// The spine joins the two lineAndArc pieces and the closing line, in that order.
		spine = JoinedPath.concatenate(new ParametricPath[]{paths[0], paths[1], closingLine});
		
		// visitPaths emits these pieces and the wings separately and never the joined spine, so
		// changes to spine do not reach the sink.
		parts.add(paths[0]);
		// parts holds five paths in emission order: the two lineAndArc pieces, the closing line,
		// the left wing and the right wing.
		parts.add(paths[1]);
		parts.add(closingLine);
		parts.add(leftWing);
		parts.add(rightWing);
	}

	
	/**
	 * @return the spine
	 */
	public ParametricPath getSpine() {
		return spine;
	}

	/**
	 * @return the leftWing
	 */
	public ParametricPath getLeftWing() {
		return leftWing;
	}

	/**
	 * @return the rightWing
	 */
	public ParametricPath getRightWing() {
		return rightWing;
	}

	
	public void visitPaths(ItemConsumer<ParametricPath> pathSink) {
		PathCollections.addAll(parts, pathSink);
	}
	
	
}
