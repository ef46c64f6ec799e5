/*
 * Collects streamed points into a pooled path buffer, one ring per begin, and on end paints the
 * path as underlay then overlay through the target cache before returning the buffer. setTarget
 * must run first.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Renderer;

/** streaming renderer that draws a polygon path from the callbacks */
class PathDrawer2 implements PathSink {
	private PathBuilder path;
	private boolean first = true;
	private TileCache target;
	private Renderer canvas;
	
	/** must be invoked before rendering begins */
	void setTarget(Renderer canvas, TileCache target) {
		this.canvas = canvas;
		this.target = target;
	}
	
	@Override public void begin(int count) {
		if (path == null) {
			path = TileCache2.sharedBuffer.acquire();
		} else if (!first) {
			// A ring is closed only if it received points.
			path.close();
		}
		first = true;
	}
	
	@Override public void lineTo(double x, double y) {
		if (first) {
			first = false;
			path.moveTo(x, y);
		} else {
			path.lineTo(x, y);
		}
	}
	
	@Override public void end() {
		if (path != null && !first) {
			path.close();
			target.paintUnderlay(canvas, path);
			target.paintOverlay(canvas, path);
			// Clearing path makes the next begin take a fresh buffer from the pool.
			TileCache2.sharedBuffer.release(path);
			path = null;
			first = true;
		}
	}
}
