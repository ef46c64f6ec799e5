/*
 * Leaf node wrapping a path built elsewhere: its geometry is that same builder, and it adds the
 * path's bounds to the stack under its own transform.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.PathBuilder;

class GeometryNode extends GraphicNode {
    private PathBuilder geometry;

    GeometryNode(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style, PathBuilder geometry) {
        super(parent, context, transform, style);
        this.geometry = geometry;
    }
    @Override
    public void collectBounds(TransformStack stack) {
        stack.push(getTransform());
        // Pushing before and popping after keeps this node's transform out of its siblings'
        // bounds.
        stack.accumulate(geometry.getPath());
        stack.pop();
    }
    @Override
    public PathBuilder buildGeometry() {
        return geometry;
    }
}
