/*
 * List of polygons. Clip, buffer and simplify each run a per-polygon callback through forEachPart
 * that writes into a GeometryCollector sized to the polygon count, then return what it builds.
 * Unlike the base class, it passes its parts to forEachPolygon consumers and its shapes to
 * forEachShape consumers, and contains() tests a point against every polygon.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.util.ItemConsumer;

public class MultiPolygon extends AbstractGeometry {

    private GeometryList<Polygon> polygons;

    MultiPolygon(GeometryList<Polygon> polygons) {
        this.polygons = polygons;
    }

    @Override
    public MultiPolygon clip(GeometryFactory factory, BoundingBox clipBounds) {
        GeometryCollector builder = factory.newPolygonListBuilder(polygons.size());
        // Polygons that clip away to nothing add nothing, so the result can hold fewer parts than
        // this one.
        forEachPart(new BoundsClipGeometryCallback(this, builder, factory, clipBounds));
        return builder.build();
    }

    @Override
    public MultiPolygon buffer(GeometryFactory factory, double minDist) {
        GeometryCollector builder = factory.newPolygonListBuilder(polygons.size());
        forEachPart(new MinDistGeometryCallback(this, builder, factory, minDist));
        return builder.build();
    }

    @Override
    public MultiPolygon simplify(GeometryFactory factory, double tolerance) {
        GeometryCollector builder = factory.newPolygonListBuilder(polygons.size());
        forEachPart(new ToleranceGeometryCallback(this, builder, factory, tolerance));
        return builder.build();
    }

    public void forEachPart(ItemConsumer<Polygon> consumer) {
        polygons.forEach(consumer);
    }

    public GeometryType getType() {
        return GeometryType.MultiPolygon;
    }    

    public void forEachShape(ItemConsumer<Shape2> consumer)
    {
        // Each polygon goes through AddGeometryCallback, which holds the caller's consumer; this
        // object does not hand the polygons themselves to that consumer.
        polygons.forEach(new AddGeometryCallback(this, consumer));
    }

    public void forEachPolygon(ItemConsumer<Polygon> consumer)
    {
            polygons.forEach(new ForEachPolygonGeometryCallback(this, consumer));
    }

    public void visit(PathSink sink)
    {
        polygons.forEach(new VisitGeometryCallback(this, sink));
    }

    public BoundingBox getBounds() {
        return polygons.getBounds();
    }


    public boolean contains(double x, double y)
    {
        // The combined-bounds test runs first as a cheap rejection, and anyMatch stops at the
        // first polygon that holds the point.
        return getBounds().contains(x, y) && polygons.anyMatch(new PointInBoundsPredicate(this, x, y));
    }
}
