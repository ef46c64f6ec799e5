/*
 * Single point with z and m values. Its bounding box is its DefaultPoint, clip keeps or drops the
 * whole point, and buffer and simplify return it unchanged.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.vector.layer.PathSink;

public class Point2 extends AbstractGeometry {

	private DefaultPoint point;
	private double z;
	private double m;

	Point2(double x, double y, double z, double m)
	{
		point = new DefaultPoint(x, y);
		this.z = z;
		this.m = m;
	}

	public GeometryType getType()
	{
		return GeometryType.Point;
	}

	public BoundingBox getBounds()
	{
		// The stored DefaultPoint serves as its own bounding box, so no separate object is built.
		return point;
	}

	public void visit(PathSink sink)
	{
		// Only lineTo is sent, with no end(); whatever surrounds this call decides how the path is
		// finished.
		sink.lineTo(point.getX(), point.getY());
	}

	public Point2 clip(GeometryFactory factory, BoundingBox clipBounds)
	{
		// All or nothing: this same instance if the box holds the point, otherwise null.
		return clipBounds.contains(point) ? this : null;
	}

	public Point2 buffer(GeometryFactory factory, double minDist)
	{
		return this;
	}

	public Point2 simplify(GeometryFactory factory, double tolerance)
	{
		return this;
	}

	public double getZ()
	{
		return z;
	}
}
