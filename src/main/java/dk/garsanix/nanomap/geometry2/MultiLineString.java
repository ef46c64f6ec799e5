/*
 * Collection of line shapes kept in a GeometryList. Clip, buffer and simplify each walk every part
 * with a callback that writes into a PathCollector sized to the part count, then return what the
 * collector builds. Bounds come from the list's lazy cache, and forEachPolygon keeps the empty
 * default.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.util.ItemConsumer;

public class MultiLineString extends AbstractGeometry {
	private GeometryList<Shape2> shapes;

	MultiLineString(GeometryList<Shape2> shapes)
	{
		this.shapes = shapes;
	}

	public Geometry clip(GeometryFactory factory, BoundingBox clipBounds)
	{
		// The part count is only a capacity hint; parts that are clipped away simply add nothing
		// to the builder.
		PathCollector builder = factory.newMultiLineBuilder(shapes.size());
		shapes.forEach(new BoundsClipCallback(this, builder, factory, clipBounds));
		return builder.build();
	}

	public MultiLineString buffer(GeometryFactory factory, double minDist)
	{
		PathCollector builder = factory.newMultiLineBuilder(shapes.size());
		shapes.forEach(new MinDistCallback(this, builder, factory, minDist));
		return builder.build();
	}


	public MultiLineString simplify(GeometryFactory factory, double tolerance)
	{
		PathCollector builder = factory.newMultiLineBuilder(shapes.size());
		shapes.forEach(new ToleranceCallback(this, builder, factory, tolerance));
		return builder.build();
	}

	/**
	 * Does the same as forEachShape; each part is passed to the consumer in insertion order.
	 */
	public void forEachPart(ItemConsumer<Shape2> consumer)
	{
		shapes.forEach(consumer);
	}

	public GeometryType getType()
	{
		return GeometryType.MultiLinestring;
	}

	public BoundingBox getBounds()
	{
		return shapes.getBounds();
	}

	public void forEachShape(ItemConsumer<Shape2> consumer)
	{
		shapes.forEach(consumer);
	}


	public void visit(PathSink sink)
	{
		shapes.forEach(new VisitCallback(this, sink));
	}
}
