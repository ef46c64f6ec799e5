/*
 * Walks the corners of the polyline with a DecoratorPointCollector that gathers pattern points
 * into a list, then joins those points into one geodesic multiline. The collector's size arguments
 * come from the score calculator's value; a scale of 50 passes 100 and 50.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a repeating pattern along the points at the appropriate MS2525 scale
 * 
 */
public class RepeatedPattern {
	private ParametricPath path;
	
	public static RepeatedPattern create(ScoreCalculator scoreCalculator, Point... points) {
		if (points == null || points.length < 2) return null;

		return new RepeatedPattern(scoreCalculator, points);
	}
	
	private RepeatedPattern(ScoreCalculator scoreCalculator, Point... points) {	
		double scale = scoreCalculator.evaluate(points);
		
		MultipointGeometrySupport mgs = MultipointGeometrySupport.create(points);

		List<Point> ret = new ArrayList<Point>();		
		// The collector writes into ret during applyCorners, so ret is complete only after this
		// call returns.
		mgs.applyCorners(new DecoratorPointCollector(this, 2 * scale, scale, 0, ret, scale));
		
		path = GeodesicLine.createMultiLine(ret);
	}
	
	public ParametricPath getPath() {
		return path;
	}
}
