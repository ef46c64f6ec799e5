/*
 * Finds segments that cross from one horizontal edge of a bounded-longitude projection's shape to
 * the other. Such segments are handed to MoreMath.alignToBounds.
 */
package dk.garsanix.nanomap.geo2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.BoundedLongitudeProjection;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.geometry2.Geometry;

/**
 * Handles segments that run from one horizontal bound (minX, maxX) of a
 * projection's shape to the other.
 */
class BoundsAligner {
    
    private double minX, maxX;

    static BoundsAligner of(Projection proj) {
        // Only a bounded-longitude projection with a shape gets an aligner. Every other case
        // returns null.
        if (proj instanceof BoundedLongitudeProjection) {
            Geometry shape = proj.getShape();
            if (shape != null) {
                BoundingBox bbox = shape.getBounds();
                return new BoundsAligner(bbox.getMinX(), bbox.getMaxX());
            }
        }
        return null;
    }
    
    private BoundsAligner(double minX, double maxX) {
        this.minX = minX;
        this.maxX = maxX;
    }
    
    double[] interpolate(double x0,double y0,double x1,double y1) {
        // The tolerance is one percent of the segment's horizontal span. For minX -180, maxX 180,
        // x0 -179.5 and x1 179.8, alpha is 3.593, so both ends match and bounds are passed as
        // (minX, maxX).
        double alpha = Math.abs(x1-x0)/100.0;
        if ((Math.abs(x0 - minX) < alpha) && (Math.abs(x1 - maxX) < alpha))
            return MoreMath.alignToBounds(x0, y0, x1, y1, minX, maxX);
        else if ((Math.abs(x0 - maxX) < alpha) && (Math.abs(x1 - minX) < alpha))
            return MoreMath.alignToBounds(x0, y0, x1, y1, maxX, minX);
        else
            return null;
    }
}
