package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.geometry2.Geometry;

/**
 * A representation of a map projection.
 *
 */
public interface Projection {

    DatumId getDatum();

    ReferenceEllipsoid getEllipsoid();

    /**
     * @return the width of the world in projected units
     */
    double getWorldSize();

    /**
     * @return projected units per metre on the equator
     */
    double getPixelScale();

    boolean covers(BoundingBox bounds);

    Geometry getShape();

    CoordinateOperation getForwardOperation();

    CoordinateOperation getInverseOperation();

    /**
     * @return true for a successful transformation
     */
    boolean transform(Point point, MutablePoint result);

    /**
     * @return true for a successful transformation
     */
    boolean transformInverse(double x, double y, MutablePoint result);

}
