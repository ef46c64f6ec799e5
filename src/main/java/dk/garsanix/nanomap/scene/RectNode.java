/*
 * Leaf node whose geometry is an ellipse added through PathBuilder.addEllipse, computed from its
 * stored x, y, width and height.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.PathBuilder;

class RectNode extends GraphicNode {
    private double x;
    private double y;
    private double width;
    private double height;

    RectNode(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style, double x, double y, double width, double height) {
        super(parent, context, transform, style);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public PathBuilder buildGeometry() {
        PathBuilder path = Scheduler.getInstance().newPathBuilder(false);
        // Passes x minus width and y minus height, with twice the width and twice the height. For
        // x 5, y 5, width 2 and height 1 that gives 3, 4, 4 and 2.
        path.addEllipse(x-width, y-height, 2.0*width, 2.0*height);
        return path;
    }
}
