/*
 * Builds a path symbol: the path follows the input points, while an OutlineCollector walks their
 * corners with this instance and the calculator's width, passing the same width as its first,
 * second and fourth arguments and zero as its third.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class PathSymbol {
	private ParametricPath path;
	/**
	 * Package-private and created before the constructor body runs, so it exists when the
	 * collector is given this instance.
	 */
	List<ParametricPath> lines = new ArrayList<ParametricPath>();
    
	/**
	 * Returns null for null or fewer than two points; callers must check for null.
	 */
	public static PathSymbol create(ScoreCalculator calc, Point... points) {
		if (points != null && points.length >= 2) {
			return new PathSymbol(calc,points);
		}
		return null;
	}
	
	private PathSymbol(ScoreCalculator calc, Point... points) {

        path = GeodesicLine.createMultiLine(points);
        
        double width = calc.evaluate(points);

        MultipointGeometrySupport geomSupport = MultipointGeometrySupport.create(points);
        // For width 10 the collector gets 10, 10, 0 and 10.
        geomSupport.applyCorners(new OutlineCollector(this, width, width, 0, width));
	}
	
	public ParametricPath getPath() {
		return path;
	}
	
	public List<ParametricPath> getLines() {
		return lines;
	}
	
}
