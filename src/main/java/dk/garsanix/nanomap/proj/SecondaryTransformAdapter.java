/*
 * Adapts a SinusoidalProjection to CoordinateOperation. Transform delegates both points to
 * doProject, so the projected result is written into the caller's target point.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.CoordinateOperation;

class SecondaryTransformAdapter implements CoordinateOperation {

	SecondaryTransformAdapter(SinusoidalProjection projection) {
		this.projection = projection;
	}

	@Override
	public boolean transform(Point sourcePoint, MutablePoint targetPoint) {
		return projection.doProject(sourcePoint, targetPoint);
	}

	private final SinusoidalProjection projection;
}
