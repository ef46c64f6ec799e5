/*
 * Builds a line symbol from two or more points by running an AltFillCollector over their corners,
 * using a width ScoreCalculator derives from the points. The collector receives this instance, and
 * lines starts empty.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class PlainLineSymbol {
	List<ParametricPath> lines = new ArrayList<ParametricPath>();
    
	public static PlainLineSymbol create(ScoreCalculator calc, Point... points) {
		if (points != null && points.length >= 2) {
			return new PlainLineSymbol(calc,points);
		}
		return null;
	}
	
	private PlainLineSymbol(ScoreCalculator calc, Point... points) {

        double width = calc.evaluate(points);

        MultipointGeometrySupport geomSupport = MultipointGeometrySupport.create(points);
        // The width fills the first, second and fourth size slots, with 0 in the third; for
        // example, width 6 passes 6, 6, 0, 6.
        geomSupport.applyCorners(new AltFillCollector(this, width, width, 0, width));
	}
	
	public List<ParametricPath> getLines() {
		return lines;
	}

}
