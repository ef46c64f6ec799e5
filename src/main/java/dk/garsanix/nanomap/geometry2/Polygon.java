/*
 * Polygon made of rings, where ring 0 is treated as the outer boundary and later rings as holes.
 * Clip, buffer and simplify each run a per-ring consumer that writes into a ResultBuffer, which
 * discards degenerate rings, and they return that buffer's Polygon or null. A polygon with no
 * rings makes those three throw, because ResultBuffer rejects a capacity below 1.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.util.ItemConsumer;

public class Polygon extends AbstractGeometry {

	private GeometryList<Shape2> rings;


	Polygon(GeometryList<Shape2> rings)
	{
		this.rings = rings;
	}

    public void forEachRing(ItemConsumer<Shape2> consumer)
    {
        rings.forEach(consumer);
    }

    public Polygon clip(GeometryFactory factory, BoundingBox clipBounds)
    {
        // The ring count only sizes the buffer; the result may hold fewer rings, or be null if
        // none survive.
        ResultBuffer result = factory.newResultBuffer(size());
        rings.forEach(new ClipConsumer(this, result, factory, clipBounds));
        return result.toGeometry();
    }

    public Polygon buffer(GeometryFactory factory, double minDist)
    {
        ResultBuffer result = factory.newResultBuffer(size());
        rings.forEach(new BufferConsumer(this, factory, minDist, result));
        return result.toGeometry();
    }

    public Polygon simplify(GeometryFactory factory, double tolerance)
    {
        ResultBuffer result = factory.newResultBuffer(size());
        rings.forEach(new SimplifyConsumer(this, factory, tolerance, result));
        return result.toGeometry();
    }

	public int size()
	{
		return rings.size();
	}

	public GeometryType getType()
	{
		return GeometryType.Polygon;
	}

	public BoundingBox getBounds()
	{
		return rings.getBounds();
	}

    public boolean contains(double x, double y)
    {
        int count = size();
        // Checking count first keeps rings.get(0) from running on an empty list, and the bounds
        // test rejects far points before any ring is scanned.
        if (count > 0 && getBounds().contains(x, y)) {
            // Holes are checked before the outer ring: a point inside any hole is outside the
            // polygon, even though the outer ring holds it.
            for (int i = 1; i < count; ++i) {
                if (rings.get(i).toRing().contains(x, y)) return false;
            }
            // Reached only when no hole holds the point, so the answer is whatever the outer ring
            // says.
            return rings.get(0).toRing().contains(x, y);
        }
        return false;
    }

    public void forEachShape(ItemConsumer<Shape2> consumer)
    {
        rings.forEach(consumer);
    }

    public void forEachPolygon(ItemConsumer<Polygon> consumer)
    {
        consumer.accept(this);
    }

    public void visit(PathSink sink)
    {
        // end() is called once after all rings have been appended, not once per ring.
        rings.forEach(new VisitConsumer(this, sink));
        sink.end();
    }
}
