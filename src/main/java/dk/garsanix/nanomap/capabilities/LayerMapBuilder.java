/*
 * Visitor that keeps a caller-supplied name map and result list in step for each named layer it
 * visits, so a later layer with the same name replaces the earlier one; unnamed layers are
 * skipped.
 */
package dk.garsanix.nanomap.capabilities;

import java.util.List;
import java.util.Map;

class LayerMapBuilder implements LayerVisitor {

    final Map layerNameMap;
    final List result;
    final Capabilities capabilities;

    LayerMapBuilder(Capabilities capabilities, Map layerNameMap, List result) {
        this.capabilities = capabilities;
        this.layerNameMap = layerNameMap;
        this.result = result;
    }

    @Override
    public void visit(Layer layer) {
        if (layer.isNamed()) {
            // The earlier layer is removed from both collections before the new one is appended,
            // so the replacement moves to the end of the list; visiting A, B, A yields [B, A].
            Layer upper = (Layer) layerNameMap.get(layer.getName());
            if (upper != null) {
                layerNameMap.remove(upper.getName());
                result.remove(upper);
            }
            layerNameMap.put(layer.getName(), layer);
            result.add(layer);
        }
    }

}
