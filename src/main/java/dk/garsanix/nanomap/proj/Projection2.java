/*
 * Holds the ellipsoid and datum that projections share, and turns the subclasses' isValid,
 * doProject and doUnproject into the public projection calls. transform projects only the points
 * isValid accepts. transformInverse hands every coordinate to doUnproject, which must reject what
 * it cannot invert by returning false. World size, pixel scale and coverage come from the
 * semi-major axis and getShape unless a subclass overrides them.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.math.CoordinateOperation;

/**
 * Base of the projections: an ellipsoid and a datum id, and the forward and inverse
 * projection of single points that the subclasses implement.
 */
public abstract class Projection2 implements Projection {

    protected ReferenceEllipsoid ellipsoid;

    protected DatumId datumId;

    protected Projection2(ReferenceEllipsoid ellipsoid, DatumId datumId) {
        this.ellipsoid = ellipsoid;
        this.datumId = datumId;
    }

    /**
     * @return true if the longitude x and latitude y can be projected
     */
    protected abstract boolean isValid(double x, double y);

    protected abstract boolean doProject(Point lonLat, MutablePoint xy);

    protected abstract boolean doUnproject(double x, double y, MutablePoint lonLat);

    @Override
    public DatumId getDatum() {
        return datumId;
    }

    @Override
    public ReferenceEllipsoid getEllipsoid() {
        return ellipsoid;
    }

    /**
     * @return the width of the world in projected units: the equator's length by default
     */
    public double getWorldWidth() {
        return 2 * Math.PI * ellipsoid.getSemiMajorAxis();
    }

    /**
     * @return the period in projected units after which x repeats
     */
    @Override
    public double getWorldSize() {
        return getWorldWidth();
    }

    @Override
    public double getPixelScale() {
        // With the defaults the world size is 2 pi a, so this ratio is 1; overriding getWorldWidth
        // or getWorldSize changes it.
        return getWorldSize() / (2 * Math.PI * ellipsoid.getSemiMajorAxis());
    }

    @Override
    public Geometry getShape() {
        // null means there is no bounded shape; covers then reports every box as covered.
        return null;
    }

    public boolean contains(Point lonLat) {
        return containsLonLat(lonLat.getX(), lonLat.getY());
    }

    /**
     * contains goes through here, so overriding this one method changes both;
     * CentralMeridianProjection overrides it with a latitude range only.
     */
    public boolean containsLonLat(double lon, double lat) {
        return isValid(lon, lat);
    }

    @Override
    public boolean covers(BoundingBox bounds) {
        Geometry shape = getShape();
        return shape == null || shape.getBounds().contains(bounds);
    }

    @Override
    public boolean transform(Point point, MutablePoint result) {
        // isValid runs first and short-circuits, so doProject never receives an invalid point
        // through this call, and result is not written when isValid fails.
        return isValid(point.getX(), point.getY()) && doProject(point, result);
    }

    @Override
    public boolean transformInverse(double x, double y, MutablePoint result) {
        return doUnproject(x, y, result);
    }

    @Override
    public CoordinateOperation getForwardOperation() {
        return new PrimaryTransformAdapter(this);
    }

    @Override
    public CoordinateOperation getInverseOperation() {
        return new XyTransformAdapter(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison keeps two projection classes with the same ellipsoid and datum
        // unequal; hashCode mixes in the class for the same reason.
        if (o == null || getClass() != o.getClass()) return false;

        Projection2 that = (Projection2) o;

        if (ellipsoid != null ? !ellipsoid.equals(that.ellipsoid) : that.ellipsoid != null) return false;
        return datumId != null ? datumId.equals(that.datumId) : that.datumId == null;
    }

    @Override
    public int hashCode() {
        int result = getClass().hashCode();
        result = 31 * result + (ellipsoid != null ? ellipsoid.hashCode() : 0);
        result = 31 * result + (datumId != null ? datumId.hashCode() : 0);
        return result;
    }
}
