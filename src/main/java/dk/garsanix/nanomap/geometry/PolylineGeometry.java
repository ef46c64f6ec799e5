/*
 * Open polyline over a point list. Its factories map null or empty input to the shared NULL. Its
 * path is a chain of geodesic segments, optionally closed back to the first point. Bounds use a
 * line-string shape built lazily from the open path and cached, or the point list itself when it
 * has fewer than two points. The shortest distance to a point is delegated to PolylineDistance.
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
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.geometry2.Paths;

@RetainedAnnotation
public class PolylineGeometry extends AbstractMultipointGeometry implements GeometryMarker {
    @RetainedAnnotation
    public static final PolylineGeometry NULL = new PolylineGeometry(PointList.Empty);

    @RetainedAnnotation
    public static PolylineGeometry create(PointList points) {
        if (points == null || points.length() <= 0) {
            return PolylineGeometry.NULL;
        }
        return new PolylineGeometry(points);
    }

    @RetainedAnnotation
    public static PolylineGeometry create(Point... points) {
        // Handles a null varargs array as well as an empty one.
        if (points == null || points.length <= 0) {
            return PolylineGeometry.NULL;
        }
        return new PolylineGeometry(new PointList(points));
    }

    @RetainedAnnotation
    public static PolylineGeometry create(double... coords) {
        return create(PointList.fromCoordinates(coords));
    }

    /**
     * Built only from the open path; getPath(true) never feeds this cache.
     */
    private MultiLineString shape;

    private PolylineGeometry(PointList points) {
        super(points);
    }

    public ParametricPath getPath() {
        return getPath(false);
    }

    public ParametricPath getPath(boolean closed) {
        if(closed)
            return GeodesicLine.createClosedMultiLine(points.getPointArray());
        return GeodesicLine.createMultiLine(points.getPointArray());
    }

    @Override
    protected AbstractMultipointGeometry setPoints(PointList points) {
        // Goes through create, so an empty list returns NULL and the new instance starts with no
        // cached shape.
        return create(points);
    }

    @RetainedAnnotation
    public double getShortestDistance(Point point) {
        return PolylineDistance.distance(points, false, point);
    }

    @Override
    public BoundingBox getGeoBounds() {
        return points.length() > 1 ? Paths.boundsOf(getShape()) : points.getBounds();
    }

    private MultiLineString getShape() {
        if(shape == null)
            shape = ShapeFactory.createLineString(getPath(), ProjectionRegistry.wgs84, ProjectionRegistry.wgs84);
        return shape;
    }
}
