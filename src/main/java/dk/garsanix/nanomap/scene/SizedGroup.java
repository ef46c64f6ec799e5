/*
 * Group that keeps the two corner points given to its constructor on top of the usual group
 * behaviour; its buildPath gives no tag.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Tag;

class SizedGroup extends GroupNode {
    private double left;
    private double top;
    private double right;
    private double bottom;

    SizedGroup(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style, double x1, double y1, double x2, double y2) {
        super(parent, context, transform, style);
        // The first point becomes left and top and the second becomes right and bottom, with no
        // reordering, so an x1 larger than x2 leaves left past right.
        left = x1;
        top = y1;
        right = x2;
        bottom = y2;
    }

	Tag buildPath() {
	    return null;
	}
}
