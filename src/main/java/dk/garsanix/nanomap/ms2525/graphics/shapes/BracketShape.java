/*
 * Builds a bracket-style line graphic. The input points become a geodesic multi-line, and a
 * DoubleSymbolCollector is run over their corners with sizes derived from a width that
 * ScoreCalculator computes from the same points.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class BracketShape {
	private ParametricPath path;
	List<ParametricPath> paths = new ArrayList<ParametricPath>();
    
	/**
	 * Returns null for a null array or fewer than two points, so callers must check the result.
	 */
	public static BracketShape create(ScoreCalculator calc, Point... points) {
		if (points != null && points.length >= 2) {
			return new BracketShape(calc,points);
		}
		return null;
	}
	
	private BracketShape(ScoreCalculator calc, Point... points) {

        path = GeodesicLine.createMultiLine(points);
        
        double width = calc.evaluate(points);

        // pattern length is four half-widths plus eight gaps of a fifth of a half-width
        MultipointGeometrySupport geomSupport = MultipointGeometrySupport.create(points);
        // Example: width 10 gives half-width 5, so the pattern length is 4*5 + 8*1 = 28, followed
        // by 5, 5, 5, 1 and 10. The collector gets this instance before the constructor finishes.
        geomSupport.applyCorners(new DoubleSymbolCollector(this, 4*(width/2.0)+8*(0.2*(width/2.0)), width/2.0, width/2.0, width/2.0, 0.2*(width/2.0), width));
	}
	
	public ParametricPath getPath() {
		return path;
	}
	
	public List<ParametricPath> getPaths() {
		return paths;
	}
	
}
