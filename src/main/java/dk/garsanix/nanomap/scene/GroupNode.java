/*
 * Node with an ordered child list; rendering, bounds and geometry each loop over the children in
 * insertion order. Adding a child under a name also registers it in the root's table, so the
 * parent chain must already reach a DocumentRoot when named children are added.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;

import java.util.ArrayList;
import java.util.List;

class GroupNode extends GraphicNode {

    protected List<GraphicNode> children = new ArrayList<>();

    GroupNode(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style) {
        super(parent, context, transform, style);
    }

    public void addChild(GraphicNode node) {
        // Uses the named path with a null name, so the node is not registered.
        addNamedChild(null, node);
    }

    public void addNamedChild(String name, GraphicNode node) {
        if (node == null)
            throw new IllegalArgumentException("");
        // The child joins the list before registration, so a duplicate key throws after the child
        // is already in the list.
        children.add(node);
        if (name != null)
            root().registerNode(name, node);
    }

    @Override
    protected void renderContent(Renderer renderer) {
        for (GraphicNode child: children)
            child.render(renderer);
    }

    public Rect computeBounds() {
        TransformStack stack = new TransformStack();
        // A fresh stack starts from a new Affine; the result is null when no child contributes
        // non-empty bounds.
        collectBounds(stack);
        return stack.getBounds();
    }

    @Override
    public void collectBounds(TransformStack stack) {
        stack.push(getTransform());
        for (GraphicNode child: children)
            child.collectBounds(stack);
        stack.pop();
    }
    @Override
    public PathBuilder buildGeometry() {
        // A single child's builder is returned as it is. Zero or two or more children give a new
        // builder with each child's geometry appended in order.
        if (children.size() == 1)
            return children.get(0).buildGeometry();
        PathBuilder path = Scheduler.getInstance().newPathBuilder(false);
        for (GraphicNode child: children)
            path.append(child.buildGeometry());
        return path;
    }
}
