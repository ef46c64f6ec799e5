package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Renderer;

/**
 * Encapsulates a type of layer painting
 */
public interface Painter {

	void paint(Renderer r, PathBuilder p);
}
