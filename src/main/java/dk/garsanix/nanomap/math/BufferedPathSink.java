/*
 * Buffers each path's vertices in a pooled polyline, clips the whole buffer to a box as a polygon
 * and forwards the clipped vertices to a delegate sink. Both begin and end flush whatever is
 * buffered, but only end sends end downstream.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.geometry2.PoolingGeometryFactory;
import dk.garsanix.nanomap.geometry2.Polyline;

public class BufferedPathSink implements PathSink
{
	private PathSink sink;
	private BoundingBox bounds;
    private Polyline buffer = PoolingGeometryFactory.shared().pointCollection( 1000 );

	public BufferedPathSink( BoundingBox boundingBox, PathSink delegate )
    {
        bounds = boundingBox;
        sink = delegate;
    }

    private void flush()
    {
        // Fewer than two buffered or clipped vertices forward nothing, so no begin is sent for
        // them.
        if (buffer.size() >= 2) {
            final Polyline clip = buffer.clipPolygon(
                PoolingGeometryFactory.shared(), bounds);
            final int count = clip.size();
            if (count >= 2) {
                sink.begin( count );
                for( int i = 0; i < count; i++ )
                    sink.lineTo( clip.getX( i ), clip.getY( i ) );
            }
        }
    }

    @Override
    public void begin(int points) {
        flush();
        buffer.reset();
    }
    @Override
    public void lineTo(double x, double y) {
        buffer.addVertex(x, y);
    }
    @Override
    public void end() {
        flush();
        buffer.reset();
        sink.end();
    }
}
