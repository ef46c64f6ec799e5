package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.math.ConstantFunction;

/**
 * <p>
 * This class represents a C2 and General Maneuver 'Axis of advance Main Attack'
 * graphic.
 * </p>
 * 
 */
@RetainedAnnotation
public class AxisOfAdvanceGroundMainAttack {

	private ParametricPath centerPath;

	private ParametricPath rightPath;

	private ParametricPath leftPath;

	/**
	 * Only this graphic, not the supporting attack, exposes the inner head path.
	 */
	private ParametricPath innerHeadPath;
	
	/**
	 * Create an Axis Of Advance for Main Attack graphic for the supplied anchor point(s). 
	 */
	public static AxisOfAdvanceGroundMainAttack create(Point... points) {
		// Fewer than three points, or null, gives null.
		if (points == null || points.length < 3) return null;
		return new AxisOfAdvanceGroundMainAttack(points);
	}

	private AxisOfAdvanceGroundMainAttack(Point[] points) {
		ArrowGeometrySupport ags = ArrowGeometrySupport.create(points, 0.0, 0.5, true, new ConstantFunction(1.0));
		// If the support is null, every path stays null and the getters return null.
		if (ags != null) {
			centerPath = ags.getCenterPath();
			rightPath = ags.getRightPath();
			leftPath = ags.getLeftPath();
			innerHeadPath = ags.getTipPath();
		}
	}

	@RetainedAnnotation
	public ParametricPath getRightPath() {
		return rightPath;
	}

	@RetainedAnnotation
	public ParametricPath getLeftPath() {
		return leftPath;
	}

	@RetainedAnnotation
	public ParametricPath getInnerHeadPath() {
		return innerHeadPath;
	}
}
