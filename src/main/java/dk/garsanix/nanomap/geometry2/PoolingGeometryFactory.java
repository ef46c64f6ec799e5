/*
 * Factory that can recycle the Polyline buffers behind point collections. The shared instance
 * never pools and allocates a new Polyline for each request. A pooled instance keeps 20 stacks,
 * picks one by a size bucket, and records every collection it hands out in inUse. release() resets
 * those collections and pushes them back, so geometries built through a pooled factory should not
 * be used after release.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.math.MoreMath;

import java.util.Stack;

public class PoolingGeometryFactory implements GeometryFactory
{
    /**
     * Non-pooled, so release() does nothing and inUse is never filled.
     */
    private static final PoolingGeometryFactory SHARED = new PoolingGeometryFactory(false);

    public static GeometryFactory createPooled()
    {
        return new PoolingGeometryFactory(true);
    }

    public static GeometryFactory shared()
    {
        return SHARED;
    }

    private final boolean pooled;
    private Stack<Polyline>[] pools;
    /**
     * Every Polyline handed out since the last release, in handout order; release empties it.
     */
    private final Stack<Polyline> inUse = new Stack<Polyline>();

    private PoolingGeometryFactory(boolean pooled)
    {
        this.pooled = pooled;
        if (pooled) {
            // The pools array exists only in pooled mode; every access to it is guarded by the
            // pooled flag.
            pools = new Stack[20];
            for (int i = 0; i < pools.length; ++i) {
                pools[i] = new Stack<Polyline>();
            }
        }
    }

    public ResultBuffer newResultBuffer(int arrayCapacity)
    {
        return new ResultBuffer(arrayCapacity);
    }

    public Polygon polygonFrom(double... coordinates)
    {
        // A capacity of 1 is enough for the single ring. If lineFrom yields a shape of one point
        // or fewer, the buffer drops it and this returns null.
        ResultBuffer result = newResultBuffer(1);
        result.add(lineFrom(coordinates));
        return result.toGeometry();
    }

    public GeometryCollector newPolygonListBuilder(int maxShapes)
    {
        return new GeometryCollector(maxShapes);
    }

    public PathCollector newMultiLineBuilder(int maxShapes)
    {
        return new PathCollector(maxShapes);
    }

    public SimplePathBuilder newCoordinateBuilder(int maxPoints)
    {
        return new SimplePathBuilder(pointCollection(maxPoints));
    }

    public Shape2 lineFrom(double ... coordinates)
    {
        SimplePathBuilder builder = newCoordinateBuilder(coordinates.length / 2);

        // The bound length - 1 drops a trailing odd value: with 5 coordinates, the pairs (0,1) and
        // (2,3) become points and value 4 is ignored.
        for (int i = 0; i < coordinates.length - 1; i += 2) {
            builder.addPoint(coordinates[i], coordinates[i + 1]);
        }
        return builder.finish();
    }

    public Point2 point(double x, double y)
    {
        return new Point2(x, y, 0.0, 0.0);
    }

    public Point2 pointWithZ(double x, double y, double z)
    {
        return new Point2(x, y, z, 0.0);
    }

    public ClippedPathBuilder newMultiPointBuilder(int i)
    {
        return new ClippedPathBuilder(pointCollection(i));
    }

    public Polyline pointCollection(int estimatedPoints)
    {
        if (pooled) {
            // The bucket is MoreMath.log2 of the estimate rounded up, with the estimate raised to
            // at least 1. Large estimates are capped at the last of the 20 stacks.
            int i = Math.min((int) Math.ceil(MoreMath.log2(Math.max(1, estimatedPoints))), pools.length - 1);
            Stack stack = pools[i];
            // Reuses any Polyline in the bucket, and allocates a new one only when that stack is
            // empty.
            Polyline polyline = stack.isEmpty() ? (new Polyline(estimatedPoints)) : (Polyline) stack.pop();
            // Recorded even when freshly allocated, so release() will return it to a pool.
            inUse.push(polyline);
            return polyline;
        } else {
            return new Polyline(estimatedPoints);
        }
    }

    public void release()
    {
        if (pooled) {
            while (!(inUse.isEmpty())) {
                Polyline polyline = inUse.pop();
                polyline.reset();
                // The bucket is picked from the polyline's actual capacity, not from the estimate
                // it was requested with.
                int i = Math.min((int) Math.ceil(MoreMath.log2(polyline.capacity())), pools.length - 1);
                pools[i].push(polyline);
            }
        }
    }
}
