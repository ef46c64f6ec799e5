/*
 * Leaf node for an open chain of segments through a flat array of x, y pairs; unlike the polygon
 * node, its path is left open.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.PathBuilder;

public class PolylineNode extends GraphicNode {
	private double[] coords;

	public PolylineNode(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style, double[] coords) {
		super(parent, context, transform, style);
		this.coords = coords;
	}
	@Override
	public PathBuilder buildGeometry() {
	    PathBuilder path = Scheduler.getInstance().newPathBuilder(false);
	    // With fewer than four values the returned path is empty. For {0,0, 3,4, 6,0} it moves to
	    // (0,0), then draws lines to (3,4) and (6,0).
	    if (coords.length >= 4) {
	        path.moveTo(coords[0], coords[1]);
	        for (int i=2; i < coords.length; i+=2)
	            path.lineTo(coords[i], coords[i+1]);
	    }
	    return path;
	}
}
