/*
 * Writes a fixed value into slot 0 of the output array for points inside a bounding box, and
 * reports whether the point was inside.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.PointTest;

final class BoundedConstantSampler implements PointTest {

    final BoundingBox bounds;
    final double value;

    BoundedConstantSampler(BoundingBox bounds, double value) {
        this.bounds = bounds;
        this.value = value;
    }

    @Override
    public boolean accept(double x, double y, double[] value) {
        // Outside the box the output array is left untouched and the point is rejected.
        if (bounds.contains(x, y)) {
            value[0] = this.value;
            return true;
        } else
            return false;
    }
}
