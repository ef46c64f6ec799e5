/*
 * Runs a Projection2 in reverse as a CoordinateOperation: transform splits the source into x and y
 * and hands them to doUnproject, which fills the target point.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.CoordinateOperation;

class XyTransformAdapter implements CoordinateOperation {

	XyTransformAdapter(Projection2 projection) {
		this.projection = projection;
	}

	@Override
	public boolean transform(Point sourcePoint, MutablePoint targetPoint) {
		return projection.doUnproject(sourcePoint.getX(), sourcePoint.getY(), targetPoint);
	}

	private final Projection2 projection;
}
