/*
 * Common contract for the point, line, polygon and multi-part types. Clip, buffer and simplify
 * take the factory that builds their output, and visit streams coordinates into a PathSink.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.util.ItemConsumer;

public interface Geometry {
    BoundingBox getBounds();
    GeometryType getType();
	/**
	 * The implementations here may return null when nothing remains: Point2 outside the box, or a
	 * Polygon with no surviving ring.
	 */
	Geometry clip(GeometryFactory factory, BoundingBox clipBounds);
    Geometry buffer(GeometryFactory factory, double minDist);
    Geometry simplify(GeometryFactory factory, double tolerance);
	void visit(PathSink sink);
    void forEachShape(ItemConsumer<Shape2> consumer);
    void forEachPolygon(ItemConsumer<Polygon> consumer);
}
