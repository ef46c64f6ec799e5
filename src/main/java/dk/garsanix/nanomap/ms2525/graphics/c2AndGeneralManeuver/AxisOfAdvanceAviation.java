/*
 * Builds an axis of advance for aviation from at least three anchor points. ArrowGeometrySupport
 * produces the center, left and right outlines from the same arguments and taper as the rotary
 * wing variant, and no decorators are added. When the support object is null, all paths stay null,
 * so either getter may return null.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.math.LinearFunction;
import dk.garsanix.nanomap.math.UnivariateFunction;

/**
 * Direction landmark for MS2525, used in C2
 * and general maneuver to depict axis of advance for
 * general aviation
 */
@RetainedAnnotation
public class AxisOfAdvanceAviation {
	private ParametricPath centerPath, rightPath, leftPath;
	/**
	 * This taper is shared by all instances and is passed to ArrowGeometrySupport as the shaft
	 * profile.
	 */
	private static final UnivariateFunction shaftTaper = new LinearFunction(2d, -1d);

	@RetainedAnnotation
	public static AxisOfAdvanceAviation createByMS252AnchorPoint(IGeometry geo) {
		return (geo instanceof AbstractMultipointGeometry) ?
				createByMS252AnchorPoint(AbstractMultipointGeometry.class.cast(geo).
						getPoints().toArray()) :
				null;
	}

	@RetainedAnnotation
	public static AxisOfAdvanceAviation createByMS252AnchorPoint(Point ... points) {
		// Null or fewer than three points gives null.
		return (points != null && points.length >= 3) ?
				new AxisOfAdvanceAviation(points) :
				null;
	}

	private AxisOfAdvanceAviation(Point ... points) {
		ArrowGeometrySupport aSupport = ArrowGeometrySupport.create(
				points, 0d, 0.5d, true, AxisOfAdvanceAviation.shaftTaper);
		// This check keeps a null support from throwing; the fields simply remain unset.
		if (aSupport != null) {
			this.centerPath = aSupport.getCenterPath();
			this.rightPath = aSupport.getRightPath();
			this.leftPath = aSupport.getLeftPath();
		}
	}

	@RetainedAnnotation
	public ParametricPath getRightPath() {
		return this.rightPath;
	}

	@RetainedAnnotation
	public ParametricPath getLeftPath() {
		return this.leftPath;
	}
}
