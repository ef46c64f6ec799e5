/*
 * Default containment tests: the coordinate version returns false unless overridden, and the Point
 * version delegates to it.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.Point;

public abstract class AbstractGeometry implements IGeometry {
	@Override
	public boolean containsPoint(double x, double y) {
		return false;
	}
	@Override
	public boolean containsPoint(Point p) {
		return containsPoint(p.getX(), p.getY());
	}
}
