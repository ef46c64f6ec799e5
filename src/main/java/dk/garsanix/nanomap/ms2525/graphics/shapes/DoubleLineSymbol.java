/*
 * Builds a line symbol whose path follows the input points and whose lines list is handed to a
 * FillCollector walking the corners, with sizes derived from the width the calculator returns for
 * the same points.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class DoubleLineSymbol {
	private ParametricPath path;
	/**
	 * Package-private, so code in this package can reach it, and it is created before the
	 * constructor body runs.
	 */
	List<ParametricPath> lines = new ArrayList<ParametricPath>();
    
	/**
	 * Returns null for null or fewer than two points; callers must check for null.
	 */
	public static DoubleLineSymbol create(ScoreCalculator calc, Point... points) {
		if (points != null && points.length >= 2) {
			return new DoubleLineSymbol(calc,points);
		}
		return null;
	}
	
	private DoubleLineSymbol(ScoreCalculator calc, Point... points) {

        path = GeodesicLine.createMultiLine(points);
        
        // The width is evaluated once over all points, not per segment.
        double width = calc.evaluate(points);

        MultipointGeometrySupport geomSupport = MultipointGeometrySupport.create(points);
        // The pattern length is twice the width: width 10 gives 20, 5, 5 and 10.
        geomSupport.applyCorners(new FillCollector(this, 2*width, width/2.0, width/2.0, width));
	}
	
	public ParametricPath getPath() {
		return path;
	}
	
	public List<ParametricPath> getLines() {
		return lines;
	}
	
}
