/*
 * Group that always uses a default projection. Its addNamedChild only registers the node with the
 * root, so the node never enters this group's child list and is not rendered or measured through
 * it.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;

class ParentGroup extends GroupNode {
	ParentGroup(GraphicNode parent, StyleEntries context, Affine transform) {
		super(parent, context, transform, new CentralMeridianProjection());
	}
	@Override
	public void addNamedChild(String name, GraphicNode node) {
		root().registerNode(name, node);
	}
}
