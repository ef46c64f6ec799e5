package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.math.ConstantFunction;

/**
 * <p>
 * This class represents a C2 and General Maneuver 'Axis of advance Supporting Attack'
 * graphic.
 * </p>
 * 
 */
@RetainedAnnotation
public class AxisOfAdvanceGroundSupportingAttack {

	private ParametricPath centerPath;

	private ParametricPath rightPath;

	private ParametricPath leftPath;

	/**
	 * Create an Axis Of Advance for Supporting Attack graphic for the supplied anchor point(s). 
	 */
	public static AxisOfAdvanceGroundSupportingAttack create(Point... points) {
		// Fewer than three points, or null, gives null.
		if (points == null || points.length < 3) return null;
		return new AxisOfAdvanceGroundSupportingAttack(points);
	}

	private AxisOfAdvanceGroundSupportingAttack(Point[] points) {
		// Same arguments as the main attack graphic. The only difference is that no inner head
		// path is kept.
		ArrowGeometrySupport ags = ArrowGeometrySupport.create(points, 0.0, 0.5, true, new ConstantFunction(1.0));
		// If the support is null, the getters return null.
		if (ags != null) {
			centerPath = ags.getCenterPath();
			rightPath = ags.getRightPath();
			leftPath = ags.getLeftPath();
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
}
