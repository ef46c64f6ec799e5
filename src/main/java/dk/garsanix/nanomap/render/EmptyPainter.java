/*
 * Passes the path to drawLayer with the shared Sentinel.instance tag; StyleReader places it first
 * when its hole setting is true.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Sentinel;

final class EmptyPainter implements Painter {
	
	@Override
	public void paint(Renderer r, PathBuilder p) {
		r.drawLayer(Sentinel.instance, p);
	}
}
