/*
 * Strokes the path with one fixed Strokes set through drawShape; Painters.ofStrokePaint creates it
 * for any non-null Strokes.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Strokes;

final class StrokePaintPainter implements Painter {

	final Strokes strokes;

	StrokePaintPainter(Strokes strokes) {
		this.strokes = strokes;
	}

	@Override
	public void paint(Renderer r, PathBuilder p) {
		r.drawShape(strokes, p);
	}
}
