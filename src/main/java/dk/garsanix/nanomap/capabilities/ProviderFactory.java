package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.render.LayerNode;
import dk.garsanix.nanomap.render.RenderPlan;

import java.util.List;

/**
 * The layer plan of a WMS map source: one entry per layer, hidden unless it is queryable.
 */
class ProviderFactory {

    static RenderPlan create(Capabilities capabilities, WmsMapSource mapSource) {
        RenderPlan plan = new RenderPlan();
        List<Layer> layers = mapSource.getLayers();
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            LayerNode node = new LayerNode(Integer.toString(i), layer.getTitle() != null ? layer.getTitle() : layer.getName());
            node.setHidden(!layer.isQueryable());
            plan.addEntry(node);
        }
        return plan;
    }
}
