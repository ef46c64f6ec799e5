/*
 * Set of points held in one Polyline. Its bounding box is computed once, in the constructor, from
 * the polyline's envelope. Clip filters points into a ClippedPathBuilder, buffer thins the points
 * by minDist, and simplify returns the object unchanged.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.vector.layer.PathSink;

public class MultiPoint extends AbstractGeometry {

	private Polyline points;
	private BoundingBox bounds;

	MultiPoint(Polyline points) {
		this.points = points;
		// The box is fixed here, so changes made to the polyline later are not reflected in
		// getBounds.
		bounds = points.envelope();
	}

	
	public GeometryType getType()
	{
		return GeometryType.MultiPoint;
	}

	public BoundingBox getBounds()
	{
		return bounds;
	}

	public int size()
	{
		return points.size();
	}
        
	public MultiPoint clip(GeometryFactory factory, BoundingBox clipBounds)
	{
		ClippedPathBuilder builder = factory.newMultiPointBuilder(size());
		points.forEachPoint(new BoundsFilterVisitor(this, clipBounds, builder));
		return builder.finish();
	}

	public MultiPoint buffer(GeometryFactory factory, double minDist)
	{
		Polyline thinned = points.thin(factory, minDist);
		// Null from thin yields a null result rather than an empty MultiPoint.
		return thinned != null ? new MultiPoint(thinned) : null;
	}

	public Geometry simplify(GeometryFactory factory, double tolerance)
	{
		return this;
	}
        

    public void visit(PathSink sink)
    {
		// Each point is forwarded to the sink, and end() is called once after the last point.
		points.forEachPoint(new ForwardVisitor(this, sink));
		sink.end();
	}
}
