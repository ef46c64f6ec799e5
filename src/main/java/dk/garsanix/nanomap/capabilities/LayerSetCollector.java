/*
 * Visitor that adds the projections of each named layer it visits to a caller-supplied set, so
 * projections shared by several layers appear once; unnamed layers add nothing.
 */
package dk.garsanix.nanomap.capabilities;

import java.util.Set;

class LayerSetCollector implements LayerVisitor {

    final Set collected;
    final Capabilities capabilities;

    LayerSetCollector(Capabilities capabilities, Set collected) {
        this.capabilities = capabilities;
        this.collected = collected;
    }

    @Override
    public void visit(Layer layer) {
        if (layer.isNamed()) {
            collected.addAll(layer.getProjections());
        }
    }

}
