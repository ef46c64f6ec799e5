/*
 * Leaf node for one straight segment. Each buildGeometry call makes a new path from the scheduler
 * that moves to the first point and draws a line to the second, in the node's local coordinates
 * before its transform is applied.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.PathBuilder;

public class LineNode extends GraphicNode {
    private double x1;
    private double y1;
    private double x2;
    private double y2;

    public LineNode(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style, double x1, double y1, double x2, double y2) {
        super(parent ,context, transform, style);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public PathBuilder buildGeometry() {
        PathBuilder path = Scheduler.getInstance().newPathBuilder(false);
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }
}
