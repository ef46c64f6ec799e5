/*
 * Polygon over a point list, always stored in counter-clockwise winding. create checks the winding
 * by signed geodesic area and reverses clockwise input. Null or empty input yields the shared
 * NULL. Containment and bounds use a polygon shape built lazily from the closed geodesic path and
 * cached. With fewer than two points, bounds come from the list itself and containment is false.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.Paths;

/**
 * Class representing a polygon.
 *
 */
@RetainedAnnotation
public class PolygonGeometry extends AbstractMultipointGeometry implements GeometryMarker {

    @RetainedAnnotation
    public static final PolygonGeometry NULL = new PolygonGeometry(PointList.Empty);

    @RetainedAnnotation
    public static PolygonGeometry create(PointList points) {
        if (points != null && points.length() > 0) {
            // Lists with fewer than three points count as counter-clockwise and are kept
            // unchanged.
            if (MultipointGeometrySupport.isCCWOriented(points.toArray())) {
                return new PolygonGeometry(points);
            } else {
                PointList tempList = points.reverseFix0();
                return new PolygonGeometry(tempList);
            }

        }
        return NULL;
    }

    @RetainedAnnotation
    public static PolygonGeometry create(Point... points) {
        return create(new PointList(points));
    }

    @RetainedAnnotation
    public static PolygonGeometry create(double... coords) {
        return create(PointList.fromCoordinates(coords));
    }

    /**
     * setPoints returns a new instance through create, so this cache is never left describing old
     * points.
     */
    private MultiPolygon shape;

    private PolygonGeometry(PointList points) {
        super(points);
    }

    @Override
    protected AbstractMultipointGeometry setPoints(PointList points) {
        return create(points);
    }

    @Override
    public boolean containsPoint(double x, double y) {
        return points.length() > 1 && Paths.containsPoint(getShape(), x, y);
    }

    @Override
    public BoundingBox getGeoBounds() {
        return points.length() > 1 ? Paths.boundsOf(getShape()) : points.getBounds();
    }

    public ParametricPath getPath() {
        return GeodesicLine.createClosedMultiLine(points.getPointArray());
    }

    private MultiPolygon getShape() {
        if(shape == null)
            shape = ShapeFactory.createPolygon(getPath(), ProjectionRegistry.wgs84, ProjectionRegistry.wgs84);
        return shape;
    }
}
