/*
 * Builds a symbol from two or more points: an axis along them, a ring outline taken from
 * ArrowGeometry2 at an offset of width, and a lines list left to an AltOutlineCollector that walks
 * the corners with this instance. The width comes from the calculator before any geometry is made.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class CircleLineSymbol {
	private ParametricPath axis;
	private ParametricPath ring;
	
	List<ParametricPath> lines = new ArrayList<ParametricPath>();
    
	/**
	 * Returns null for null or fewer than two distinct points; callers must check for null.
	 */
	public static CircleLineSymbol create(ScoreCalculator calc, Point... points) {
		if (points != null && points.length >= 2) {
			CircleLineSymbol symbol = new CircleLineSymbol(calc,points);
			// A null ring means the constructor stopped early, so the half-built symbol is
			// dropped.
			return symbol.ring != null ? symbol : null;
		}
		return null;
	}
	
	private CircleLineSymbol(ScoreCalculator calc, Point... points) {

        double width = calc.evaluate(points);

		axis = GeodesicLine.createMultiLine(points);
		// The ring is offset by the full width.
		ArrowGeometry2 arrow = ArrowGeometry2.create(width,points);
		if (arrow == null) {
			// The axis is already set here, but the ring stays null and no corners are walked.
			return;
		}
		ring = arrow.getOutline();

        MultipointGeometrySupport geomSupport = MultipointGeometrySupport.create(points);
        geomSupport.applyCorners(new AltOutlineCollector(this, width, width, 0, width));
	}

	public ParametricPath getAxis() {
		return axis;
	}

	public ParametricPath getRing() {
		return ring;
	}

	public List<ParametricPath> getLines() {
		return lines;
	}

}
