package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geometry.DeltaPath;
import dk.garsanix.nanomap.vector.layer.PathSink;

/**
 * A single line or ring of a geometry, backed by a polyline.
 */
public class Shape2 extends AbstractGeometry implements RingCoordinates {

    private Polyline path;

    public Shape2(Polyline path) {
        this.path = path;
    }

    public int size() {
        return path.size();
    }

    public int getPointCount() {
        return size();
    }

    public double getX(int i) {
        return path.getX(i);
    }

    public double getY(int i) {
        return path.getY(i);
    }

    public BoundingBox getBounds() {
        return path.envelope();
    }

    public GeometryType getType() {
        return GeometryType.LineString;
    }

    /**
     * Clips this shape as a ring against the bounds.
     */
    public Shape2 clip(GeometryFactory factory, BoundingBox clipBounds) {
        return wrap(path.clipPolygon(factory, clipBounds));
    }

    /**
     * Clips this shape as an open line against the bounds, giving the visible pieces.
     */
    public MultiLineString clipPath(GeometryFactory factory, BoundingBox clipBounds) {
        return path.clipPath(factory, clipBounds);
    }

    public Shape2 buffer(GeometryFactory factory, double minDist) {
        return wrap(path.thin(factory, minDist));
    }

    public Shape2 simplify(GeometryFactory factory, double tolerance) {
        return wrap(path.simplifyDouglasPeucker(factory, tolerance));
    }

    public void visit(PathSink sink) {
        appendTo(sink);
        sink.end();
    }

    /**
     * Sends the points as one sub-path without ending it, so a polygon can add its other rings.
     */
    public void appendTo(PathSink sink) {
        sink.begin(size());
        path.forEachPoint(new PointForwarder(this, sink));
    }

    public void forEachSegment(SegmentVisitor visitor, boolean closed) {
        forEachEdge(visitor, closed);
    }

    public void forEachVertex(VertexVisitor visitor) {
        path.forEachVertex(visitor);
    }

    public void visitRange(int left, int right, PointVisitor visitor) {
        path.visitRange(left, right, visitor);
    }

    public void forEachEdge(SegmentVisitor visitor, boolean wrap) {
        path.forEachEdge(visitor, wrap);
    }

    public Ring toRing() {
        return path.toRing();
    }

    public Ring getGeometry() {
        return toRing();
    }

    /**
     * The points as a path interpolated linearly between them, with longitudes wrapped when
     * geographic.
     */
    public ParametricPath toPath(boolean geographic, boolean reverse) {
        ParametricPath result = DeltaPath.fromSource(geographic, this);
        return reverse ? PathUtils.reverse(result) : result;
    }

    private static Shape2 wrap(Polyline polyline) {
        return polyline != null && polyline.size() > 0 ? new Shape2(polyline) : null;
    }
}
