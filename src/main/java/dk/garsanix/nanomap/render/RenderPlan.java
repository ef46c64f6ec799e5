package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.util.JsonSettings;
import java.util.ArrayList;
import java.util.List;

/** render plan, describes a set of renderable layers */
public class RenderPlan {
	private final List<LayerNode> layers = new ArrayList<LayerNode>();
	
	/** creates the metadata of a plan that holds a single layer */
	public static List<JsonSettings> singleLayer(String title, boolean hidden, boolean selected) {
		RenderPlan renderPlan = new RenderPlan();
		LayerNode node = new LayerNode("0", title);
		node.setHidden(hidden);
		node.setSelected(selected);
		renderPlan.addEntry(node);
		return renderPlan.collect();
	}
	
	public void addEntry(LayerNode renderLayer) {
		layers.add(renderLayer);
	}
	
	public List<JsonSettings> collect() {
		List<JsonSettings> metadata = new ArrayList<JsonSettings>();
		for (LayerNode renderLayer : layers) {
			JsonSettings table = renderLayer.toTable();
			metadata.add(table);
		}
		return metadata;
	}
}
