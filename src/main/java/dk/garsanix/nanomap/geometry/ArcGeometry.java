/*
 * Models an elliptical arc around a geographic center point, described by semi-major and
 * semi-minor axis lengths, a rotation and start and sweep angles in degrees. The static create
 * methods take these values directly or derive them from one, two or three points, using geodesic
 * distance and azimuth on the WGS 1984 ellipsoid, and each one ends in the private constructor,
 * which normalizes the three angles. Perimeter, start and end points are computed on demand from
 * the stored values. getPath builds an EllipsePath, which getShape turns into a MultiLineString
 * that is cached after first use and answers getGeoBounds.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeoPosition;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.geometry2.Paths;

@RetainedAnnotation
public class ArcGeometry extends AbstractGeometry implements GeometryMarker
{
    /**
     * Must be non-null; the constructor throws otherwise.
     */
    private Point center;
    private double semiMajorAxis, semiMinorAxis;
    /**
     * The sweep is stored rather than the end angle; getEndAngle derives the end from start plus
     * sweep.
     */
    private double startAngle = 0.0, rotation, sweepAngle;
    /**
     * Built lazily by getShape and then reused.
     */
    private MultiLineString shape;

    private static final String errorMessage;

    static {
        // XOR-decode the message with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

    /**
     * Returns null for a null or empty list; a single point gives a degenerate arc with zero axes
     * and angles.
     */
    @RetainedAnnotation
    public static ArcGeometry create(PointList geoPoints) {
        if (geoPoints == null || geoPoints.length() == 0)
            return null;
        if (geoPoints.length() == 1)
            return new ArcGeometry(geoPoints.get(0), 0.0, 0.0, 0.0, 0.0, 0.0);

        // With two points a third is made: it lies half the first-to-second distance from the
        // first point, at the azimuth plus 90 degrees. For points 1000 m apart the arc gets a
        // major axis of 1000, a minor axis of 500 and a rotation equal to that azimuth.
        if (geoPoints.length() == 2) {
            double[] distanceAzimuth = new double[2];
            ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
                geoPoints.get(0), geoPoints.get(1), distanceAzimuth);

            Point midPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
                geoPoints.get(0), 0.5 * distanceAzimuth[0],
                Math.toDegrees(distanceAzimuth[1]) + 90.0);

            // Start -45 and end 90 give a sweep of 90 - (-45) = 135 degrees before normalization.
            return create(
                geoPoints.get(0), geoPoints.get(1), midPoint, -45.0, 90.0);
        }
        // With three or more points only the first three are used, and the first is the center.
        return create(
            geoPoints.get(0), geoPoints.get(1), geoPoints.get(2), -45.0, 90.0);
    }

    /**
     * Each axis is the geodesic distance from the center to start and to end, and the rotation is
     * the center-to-start azimuth converted from radians to degrees; the sweep is endAngle -
     * startAngle.
     */
    @RetainedAnnotation
    public static ArcGeometry create(Point center,
                                     Point start,
                                     Point end,
                                     double startAngle,
                                     double endAngle)
    {
        double[] startDistanceAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
            center, start, new double[2]);

        double[] endDistanceAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
            center, end, new double[2]);

        return new ArcGeometry(
            center, startDistanceAzimuth[0], endDistanceAzimuth[0],
            Math.toDegrees(startDistanceAzimuth[1]), startAngle, endAngle - startAngle);
    }

    /**
     * Here rotation is the last parameter, but it is passed ahead of the angles because the
     * constructor expects a different order.
     */
    @RetainedAnnotation
    public static ArcGeometry create(
        Point center,
        double semiMajorAxis,
        double semiMinorAxis,
        double startAngle,
        double endAngle,
        double rotation)
    {
        return new ArcGeometry(
            center, semiMajorAxis, semiMinorAxis,
            rotation, startAngle, endAngle - startAngle);
    }

    /**
     * The angles are normalized before the null check, so a null center still fails with
     * IllegalArgumentException.
     */
    @RetainedAnnotation
    private ArcGeometry(Point center,
                        double semiMajorAxis,
                        double semiMinorAxis,
                        double rotation,
                        double startAngle,
                        double sweepAngle) {
        this.center = center;
        this.semiMajorAxis = semiMajorAxis;
        this.semiMinorAxis = semiMinorAxis;
        this.startAngle = MoreMath.normalize360(startAngle);
        this.sweepAngle = MoreMath.normalize360(sweepAngle);
        this.rotation = MoreMath.normalize360(rotation);

        if (this.center == null)
            throw new IllegalArgumentException(errorMessage);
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
    public double getStartAngle() {
        return startAngle;
    }

    /**
     * For start 300 and sweep 90, the sum 390 goes through normalize360.
     */
    @RetainedAnnotation
    public double getEndAngle() {
        return MoreMath.normalize360(startAngle + sweepAngle);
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

    /**
     * The two major perimeter points lie semiMajorAxis from the center, along rotation and along
     * rotation + 180 degrees.
     */
    @RetainedAnnotation
    public GeoPosition getMajorPerimeterPoint() {
        return new GeoPosition(
            ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
                center, semiMajorAxis, rotation));
    }

    @RetainedAnnotation
    public GeoPosition getMajorPerimeterPoint2() {
        return new GeoPosition(
            ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
                center, semiMajorAxis, rotation + 180.0));
    }

    /**
     * The minor perimeter points lie semiMinorAxis from the center, at rotation - 90 and rotation
     * + 90 degrees.
     */
    @RetainedAnnotation
    public GeoPosition getMinorPerimeterPoint() {
        return new GeoPosition(
            ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
                center, semiMinorAxis, rotation - 90.0));
    }

    @RetainedAnnotation
    public GeoPosition getMinorPerimeterPoint2() {
        return new GeoPosition(
            ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
                center, semiMinorAxis, rotation + 90.0));
    }

    /**
     * Samples a newly built path at parameter 0.0; getEndPoint uses 1.0.
     */
    @RetainedAnnotation
    public GeoPosition getStartPoint() {
        DefaultPoint p = new DefaultPoint();
        getPath().getPoint(0.0, p);
        return new GeoPosition(p);
    }

    @RetainedAnnotation
    public GeoPosition getEndPoint() {
        DefaultPoint p = new DefaultPoint();
        getPath().getPoint(1.0, p);
        return new GeoPosition(p);
    }

    /**
     * A new EllipsePath is built on every call, with getEndAngle() and sweepAngle as its last two
     * arguments.
     */
    public ParametricPath getPath() {
        return EllipsePath.create(
            center, semiMajorAxis, semiMinorAxis,
            rotation, getEndAngle(), sweepAngle);
    }

    // --------------------------------------------------------------------
    // equals and hashCode

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArcGeometry that = (ArcGeometry)o;
        // Double.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 apart, which matches
        // Double.hashCode in hashCode; the center is compared last.
        if (Double.compare(that.sweepAngle, sweepAngle) != 0)
            return false;
        if (Double.compare(that.rotation, rotation) != 0)
            return false;
        if (Double.compare(that.semiMajorAxis, semiMajorAxis) != 0)
            return false;
        if (Double.compare(that.semiMinorAxis, semiMinorAxis) != 0)
            return false;
        if (Double.compare(that.startAngle, startAngle) != 0)
            return false;
        return center.equals(that.center);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal arcs give equal hashes.
        int result = center.hashCode();
        result = 31 * result + Double.hashCode(semiMajorAxis);
        result = 31 * result + Double.hashCode(semiMinorAxis);
        result = 31 * result + Double.hashCode(startAngle);
        result = 31 * result + Double.hashCode(rotation);
        result = 31 * result + Double.hashCode(sweepAngle);
        return result;
    }

    // --------------------------------------------------------------------
    // Geometry:

    @Override
    public BoundingBox getGeoBounds()
    {
        return Paths.boundsOf(getShape());
    }

    private MultiLineString getShape()
    {
        // Converted once from the path, with wgs84 passed as both projections.
        if (shape == null) {
            shape = ShapeFactory.toMultiLineString(
                getPath(),
                ProjectionRegistry.wgs84,
                ProjectionRegistry.wgs84);
        }
        return shape;
    }
}
