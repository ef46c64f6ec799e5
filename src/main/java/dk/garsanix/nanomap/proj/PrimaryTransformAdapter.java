/*
 * Wraps a Projection2 as a CoordinateOperation that forwards both points to the projection's
 * transform method and returns its result.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.CoordinateOperation;

class PrimaryTransformAdapter implements CoordinateOperation {

	PrimaryTransformAdapter(Projection2 projection) {
		this.projection = projection;
	}

	@Override
	public boolean transform(Point sourcePoint, MutablePoint targetPoint) {
		return projection.transform(sourcePoint, targetPoint);
	}

	private final Projection2 projection;
}
