/*
 * Point geometry that equals only itself, so two instances at one point differ.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.Point;

final class SinglePointGeometry extends PointGeometry {
	SinglePointGeometry(Point point) {
		super(point);
	}

	@Override
	public boolean equals(Object o) {
		return o == this;
	}
}
