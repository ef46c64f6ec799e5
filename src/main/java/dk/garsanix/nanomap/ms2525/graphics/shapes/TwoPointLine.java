/*
 * Builds a line graphic from two or more points. All the points become one geodesic multi-line
 * path, and a SymbolFillCollector is run over their corners using a width ScoreCalculator derives
 * from the points.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class TwoPointLine {
	private ParametricPath path;
	List<ParametricPath> paths = new ArrayList<ParametricPath>();
    
	/**
	 * Accepts any count from two up; null or shorter input returns null.
	 */
	public static TwoPointLine create(ScoreCalculator calc, Point... points) {
		if (points != null && points.length >= 2) {
			return new TwoPointLine(calc,points);
		}
		return null;
	}
	
	private TwoPointLine(ScoreCalculator calc, Point... points) {

        path = GeodesicLine.createMultiLine(points);
        
        double width = calc.evaluate(points);

        MultipointGeometrySupport geomSupport = MultipointGeometrySupport.create(points);
        // The width is halved for the middle slots: width 12 passes 12, 6, 6 and 12. The collector
        // receives this instance, whose paths list starts empty.
        geomSupport.applyCorners(new SymbolFillCollector(this, width, width/2.0, width/2.0, width));
	}
	
	public ParametricPath getPath() {
		return path;
	}
	
	public List<ParametricPath> getPaths() {
		return paths;
	}
	
}
