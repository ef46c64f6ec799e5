/*
 * Calls each listed painter in list order with the same renderer and path; each element is cast to
 * Painter, so any other type throws ClassCastException.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Renderer;

import java.util.Iterator;
import java.util.List;

final class CompositePainter implements Painter {

	final List painters;

	CompositePainter(List painters) {
		this.painters = painters;
	}

	@Override
	public void paint(Renderer r, PathBuilder p) {
		for (Iterator i = painters.iterator();i.hasNext();)
			((Painter)i.next()).paint(r, p);
	}
}
