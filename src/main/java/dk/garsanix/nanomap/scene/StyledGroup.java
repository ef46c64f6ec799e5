/*
 * Group node that adds nothing to GroupNode; its constructor only passes its arguments up.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;

class StyledGroup extends GroupNode {
    StyledGroup(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style) {
        super(parent, context, transform, style);
    }
}
