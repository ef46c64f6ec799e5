/*
 * Represents an arrow as a list of geographic points. ArrowGeometrySupport builds its outline,
 * which is converted to a MultiPolygon for hit testing and bounds. One create overload derives an
 * extra point off to the side of the first segment and appends it; the others wrap a given point
 * list. With fewer than three points the polygon is skipped: containsPoint returns false and the
 * bounds come from the points themselves.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.Paths;

@RetainedAnnotation
public class ArrowGeometry
    extends AbstractMultipointGeometry
    implements GeometryMarker 
{
    /**
     * Polygon cache, built on first use by getShape.
     */
    private MultiPolygon shape;

    @RetainedAnnotation
    public static ArrowGeometry create(double fraction,
                                       boolean asHead,
                                       double arrowSize,
                                       PointList points)
    {
        // points must be non-null, because length() is called on it first. The end distance is
        // fraction * d + arrowSize, plus another arrowSize when asHead is false: for d = 1000,
        // fraction 0.5 and size 10 this gives 510 for a head and 520 otherwise.
        if (points.length() >= 2) {
            double[] distanceAzimuth = new double[2];
            ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
                points.get(0), points.get(1), distanceAzimuth);

            double end = fraction * distanceAzimuth[0] + arrowSize;
            if (!asHead)
                end += arrowSize;

            Point endPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
                points.get(0), end, Math.toDegrees(distanceAzimuth[1]));

            // Offsets the point arrowSize from endPoint, perpendicular to the first segment
            // (azimuth + 90 degrees).
            Point arrowPoint =
                ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
                    endPoint, arrowSize, Math.toDegrees(distanceAzimuth[1]) + 90.0);

            return new ArrowGeometry(
                points.append(arrowPoint));
        }
        else if (points.length() == 1)
            return new ArrowGeometry(new PointList(new Point[] {
                points.get(0), points.get(0), points.get(0)}));
        else
            return null;
    }

    @RetainedAnnotation
    public static ArrowGeometry create(PointList geoPoints) {
        if (geoPoints != null && geoPoints.length() >= 0)
            return new ArrowGeometry(geoPoints);
        else
            return null;
    }

    @RetainedAnnotation
    public static ArrowGeometry create(double... geoPoints) {
        return create(new PointList(geoPoints));
    }

    private ArrowGeometry(PointList points) {
        super(points);
    }

    @Override
    @RetainedAnnotation
    protected AbstractMultipointGeometry setPoints(PointList points) {
        // Returns a new instance built from the replacement points instead of changing this one.
        return create(points);
    }

    // --------------------------------------------------------------------
    // Geometry:

    @Override
    public boolean containsPoint(double lng, double lat) {
        return
            points.length() >= 3 &&
            Paths.containsPoint(getShape(), lng, lat);
    }

    @Override
    public BoundingBox getGeoBounds() {
        return (points.length() >= 3) ?
            Paths.boundsOf(getShape()) :
            points.getBounds();
    }

    public ParametricPath getPath2() {
        return ArrowGeometrySupport.create(this).getPath();
    }

    private MultiPolygon getShape()
    {
        if (shape == null) {
            // The outline path is converted once, with wgs84 as both projections, and then reused.
            shape = ShapeFactory.toMultiPolygon(
                getPath2(),
                ProjectionRegistry.wgs84,
                ProjectionRegistry.wgs84);
        }
        return shape;
    }
}
