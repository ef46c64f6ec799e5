/*
 * Collects pairs of a float position and a colour in insertion order and turns them into a
 * gradient tag through the scheduler. It supplies no path geometry, so its bounds are null and add
 * nothing to a TransformStack.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Tag;

import java.util.ArrayList;
import java.util.List;

class PathNode extends GraphicNode {
    private List<Float> xs = new ArrayList<>();
    private List<Color2> segments = new ArrayList<>();

    PathNode(GraphicNode parent, StyleEntries context, Affine transform) {
        super(parent, context, transform, new CentralMeridianProjection());
    }

    /**
     * The two lists grow together, so index i of the positions stays matched with index i of the
     * colours.
     */
    void addPoint(float x, Color2 degree) {
        xs.add(x);
        segments.add(degree);
    }

    @Override
    public PathBuilder buildGeometry() {
        return null;
    }

    Tag buildShape() {
        // Unboxes the positions into the primitive array that createGradientTag takes.
        float[] xa = new float[this.xs.size()];
        for (int i = 0; i < xa.length; i++) {
                xa[i] = xs.get(i);
        }
        Color2[] ca = new Color2[this.segments.size()];
        for (int i = 0; i < ca.length; i++) {
                ca[i] = this.segments.get(i);
        }
        // Only the two arrays come from this node; the other arguments are the same on every call.
        return Scheduler.getInstance().createGradientTag(0, 0, 10, 20, xa, ca, true);
    }
}
