/*
 * Root of a scene tree that also keeps a table from keys to nodes, filled by registerNode when
 * children are added by name and read by findNode. Because root() returns this node, it ends the
 * parent walk that GraphicNode.root() makes, so any node in the tree can reach the table.
 * withTransform and withFilter build new roots of the same size and context that reuse this table,
 * so nodes registered through one root are found through its copies.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Rect;

import java.util.HashMap;
import java.util.Map;

public class DocumentRoot extends GroupNode {
    private int width;
    private int height;
    private Rect bounds;
    private double radius;
    private Map<String, GraphicNode> namedNodes = new HashMap<>();

    public DocumentRoot(int width, int height, StyleEntries context, Affine transform, CentralMeridianProjection style) {
        super(null, context, transform, style);
        this.width = width;
        this.height = height;
        // Bounds start from the width and height given here until setBounds replaces them.
        this.bounds = new Rect(0, 0, width, height);
    }
    public DocumentRoot withTransform(Affine model) {
        // A null model returns this same root rather than a copy.
        if (model != null) {
            DocumentRoot copy = new DocumentRoot(width, height, getContext(), model, new CentralMeridianProjection());
            // The copy shares the child list and the name table with this root rather than copies
            // of them, so later additions through either root appear in both.
            copy.children = this.children;
            copy.namedNodes = this.namedNodes;
            return copy;
        }
        return this;
    }
    /** Returns a copy that draws only the named nodes the filter selects, in the filter's order. */
    public DocumentRoot withFilter(FilterExpression filter) {
        DocumentRoot copy = new DocumentRoot(width, height, getContext(), getTransform(), new CentralMeridianProjection());
        // Names the filter lists that have no registered node are skipped, and a name listed twice
        // adds its node twice.
        for (String name : filter.getNames()) {
            GraphicNode node = findNode(name);
            if (node != null)
                copy.children.add(node);
        }
        copy.namedNodes = this.namedNodes;
        return copy;
    }

    /** Sets the corner radius of the drawing area. */
    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public DocumentRoot root() {
        return this;
    }
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
    @Override
    public String resolveName(String name) {
        return context.lookup(name);
    }
    void registerNode(String key, GraphicNode node) {
        if (node == null)
            throw new IllegalArgumentException("");
        if (key == null)
            throw new IllegalArgumentException("");
        // put returns the node already stored under the key, so registering a key twice throws; by
        // then the new node has already replaced the old one in the table.
        if (namedNodes.put(key, node) != null)
            throw new IllegalArgumentException("" + key);
    }

    GraphicNode findNode(String name) {
        if (name.startsWith(""))
            name = name.substring(1);
        // Gives null when no node is registered under the name.
        return namedNodes.get(name);
    }
}
