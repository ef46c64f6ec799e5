/*
 * Models a geodesic ellipse on the WGS 1984 ellipsoid, stored as a center, two semi-axis lengths
 * and a rotation azimuth in degrees. The factories derive these values from up to three points:
 * the geodesic distance and azimuth from the center to the first point give the semi-major axis
 * and the rotation, and the distance to the second point gives the semi-minor axis. The perimeter
 * points are recomputed from the stored values, so getPoints returns points in the order that
 * create(PointList) reads them. Bounds and containment use a polygon built lazily from the
 * perimeter path and cached. When either axis is zero, the center point is used instead.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.GeoPosition;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.Paths;

/**
 * Geometry class representing a geographic ellipse defined by a center point and a
 * semimajor and semiminor axis. If either axis is zero, the ellipse is treated
 * as the center point.
 */
@RetainedAnnotation
public class EllipseGeometry extends AbstractGeometry implements GeometryMarker {

    private Point center;

    /**
     * The length of the semi-major axis
     */
    private double semiMajorAxis;


    /**
     * The length of the semi-minor axis
     */
    private double semiMinorAxis;

    /**
     * The rotation of the ellipse in degrees, normalized to 0..360
     */
    private double rotation;

    /**
     * Cache filled on first use by getShape. The fields it depends on are private and are assigned
     * only in the constructor, so the cache never needs clearing.
     */
    private MultiPolygon shape;


    @RetainedAnnotation
    public static EllipseGeometry create(PointList points) {
        if (points == null || points.length() == 0)
            return null;

        // A single point is used as the center and as both perimeter points, so both distances
        // come out as zero and the ellipse degenerates to its center.
        if (points.length() == 1)
            return create(points.get(0), points.get(0), points.get(0));

        else if (points.length() == 2) {
            // The derived minor point lies perpendicular to the first-to-second direction at half
            // the distance. For example, a second point 1000 m away gives a semi-major axis of
            // 1000 m and a semi-minor axis of 500 m.
            Point midPoint = calculateMinorPoint(points.get(0), points.get(1));
            return create(points.get(0), points.get(1), midPoint);
        }

        // Points after the third are ignored.
        return create(points.get(0), points.get(1), points.get(2));
    }

    @RetainedAnnotation
    public static EllipseGeometry create(Point point, Point aPoint, Point bPoint) {
        if (point == null)
            return null;

        // A null aPoint or bPoint leaves its axis at zero, which makes the geometry behave as its
        // center point.
        double majorDistance = 0.0;
        double minorDistance = 0.0;
        double majorAzimuth = 0.0;

        if (aPoint != null) {
            // Index 0 of the returned array is the distance and index 1 is the azimuth in radians.
            // With a null output array the method supplies the array itself.
            double[] azimuthDist = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(point, aPoint, null);
            majorDistance = azimuthDist[0];
            majorAzimuth = Math.toDegrees(azimuthDist[1]);
        }

        if (bPoint != null) {
            double[] azimuthDist = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(point, bPoint, null);
            // Only the distance to bPoint is kept. Its direction is implied as perpendicular to
            // the major axis.
            minorDistance = azimuthDist[0];
        }

        return new EllipseGeometry(point, majorDistance, minorDistance, majorAzimuth);
    }

    @RetainedAnnotation
    public static EllipseGeometry create(Point point, double majorAxis, double minorAxis, double majorAzimuth) {
        if (point != null) {
            return new EllipseGeometry(point, majorAxis, minorAxis, majorAzimuth);
        }

        return null;
    }


    @RetainedAnnotation
    public static Point calculateMinorPoint(Point avgPoint, Point minorPoint) {
        double distAzimuth[] = new double[2];

        ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(avgPoint, minorPoint, distAzimuth);

        // Adding 90 turns the azimuth a quarter turn clockwise from north, so a major azimuth of
        // 30° places the minor point at 120°.
        return ReferenceEllipsoid.WGS_1984.getGeodesicPoint(avgPoint,
                0.5 * distAzimuth[0],  Math.toDegrees(distAzimuth[1]) + 90);
    }


    @RetainedAnnotation
    private EllipseGeometry(Point center, double semiMajorAxis, double semiMinorAxis, double rotation) {
        this.center = center;
        this.semiMajorAxis = semiMajorAxis;
        this.semiMinorAxis = semiMinorAxis;
        // The rotation is brought into 0..360, so for example -90 is stored as 270.
        this.rotation = MoreMath.normalize360(rotation);
    }

    @RetainedAnnotation
    public PointList getPoints() {
        return new PointList(new Point[] { center,
                getMajorPerimeterPoint(),
                getMinorPerimeterPoint() });
    }

    @RetainedAnnotation
    public Point getCenterPoint() {
        return center;
    }

    @RetainedAnnotation
    public GeoPosition getCenter() {
        return new GeoPosition(center);
    }

    @RetainedAnnotation
    public Point getMajorPerimeterPoint() {
        return ReferenceEllipsoid.WGS_1984.getGeodesicPoint(getCenterPoint(),
                getSemiMajorAxis(), getRotation());
    }

    @RetainedAnnotation
    public Point getMinorPerimeterPoint() {
        // Subtracting 90 places this point on the opposite side from calculateMinorPoint's +90.
        // Rebuilding from getPoints reads only its distance, so the semi-minor axis is the same
        // either way.
        return ReferenceEllipsoid.WGS_1984.getGeodesicPoint(getCenterPoint(),
                getSemiMinorAxis(), getRotation()-90);
    }

    @RetainedAnnotation
    public double getSemiMajorAxis() {
        return semiMajorAxis;
    }

    @RetainedAnnotation
    public double getSemiMinorAxis() {
        return semiMinorAxis;
    }

    @RetainedAnnotation
    public double getRotation() {
        return rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null  ||  getClass() != o.getClass())
            return false;

        EllipseGeometry that = (EllipseGeometry) o;

        // Doubles are compared exactly with Double.compare, which keeps equals consistent with the
        // Double.hashCode values used below.
        return Double.compare(that.rotation,
                rotation) == 0 &&  Double.compare(that.semiMajorAxis, semiMajorAxis) == 0 &&
                Double.compare(that.semiMinorAxis, semiMinorAxis) == 0 && center.equals(that.center);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = center.hashCode();

        temp = Double.hashCode(
                semiMajorAxis);
        result = 31 * result + (int) temp;

        temp = Double.hashCode(
                semiMinorAxis);
        result = 31 * result + (int) temp;

        temp = Double.hashCode(
                rotation);
        result = 31 * result + (int) temp;

        return result;
    }

    @Override
    public BoundingBox getGeoBounds() {
        // A zero axis returns the center Point itself, which also serves as a BoundingBox.
        return (getSemiMajorAxis() == 0.0 || getSemiMinorAxis() == 0.0) ? getCenterPoint() : Paths.boundsOf(getShape());
    }

    @Override
    public boolean containsPoint(double geoX, double geoY) {

        // In the degenerate case, only an exact coordinate match counts as contained.
        return (getSemiMajorAxis() == 0.0 || getSemiMinorAxis() == 0.0)  ? (getCenterPoint().getX() == geoX
                && getCenterPoint().getY() == geoY) : Paths.containsPoint(getShape(), geoX, geoY);
    }

    public ParametricPath getPerimeterPath() {
        return EllipsePath.create(center, semiMajorAxis, semiMinorAxis, rotation, 0.0, 360.0);
    }


    private MultiPolygon getShape() {
        if (shape == null)
            shape = ShapeFactory.createPolygon(getPerimeterPath(), ProjectionRegistry.wgs84, ProjectionRegistry.wgs84);

        return shape;
    }
}
