/*
 * Draws the layer path with one fixed paint tag through drawLayer; Painters.ofPaints builds one
 * per non-null tag.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Tag;

final class SinglePaintPainter implements Painter {
	
	final Tag paint;
	
	SinglePaintPainter(Tag paint) {
		this.paint = paint;
	}

	@Override
	public void paint(Renderer r, PathBuilder p) {
		r.drawLayer(paint, p);
	}
}
