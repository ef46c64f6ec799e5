/*
 * Builds an arrowhead outline from at least three points by handing them to ArrowGeometrySupport
 * and keeping the centre, right and left paths it derives. Only the right and left paths are
 * passed on to visitors.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.ConstantFunction;
import dk.garsanix.nanomap.util.ItemConsumer;

public class ArrowHead implements PathSource {

	private ParametricPath centerPath;
	private ParametricPath rightPath;
	private ParametricPath leftPath;

	public static ArrowHead create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}

		return null;
	}

	public static ArrowHead create(Point... points) {
		// A null array or fewer than three points gives null instead of an ArrowHead.
		if ((null == points) || (points.length < 3)) {
			return null;
		}

		return new ArrowHead(points);
	}

	private ArrowHead(Point[] points) {
		ArrowGeometrySupport agSupport = ArrowGeometrySupport.create(points, 0d,
				0.5d, true, new ConstantFunction(1d));

		// When the support object cannot be built, all three paths stay null, and visitPaths then
		// hands nulls to the recipient.
		if (agSupport != null) {
			this.centerPath = agSupport.getCenterPath();
			this.rightPath = agSupport.getRightPath();
			this.leftPath = agSupport.getLeftPath();
		}
	}

	public ParametricPath getRightPath() {
		return this.rightPath;
	}

	public ParametricPath getLeftPath() {
		return this.leftPath;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> recipient) {
		recipient.accept(this.rightPath);
		recipient.accept(this.leftPath);
	}
}
