package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileProviders;
import dk.garsanix.nanomap.tile.TileStore;
import dk.garsanix.nanomap.util.ArrayUtils;
import dk.garsanix.nanomap.util.BoundingBoxUtils;
import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.util.JsonSettings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** group of layers that are rendered together */
public abstract class LayerGroup {
	private final double scale;
	private List<Style> layers;
	private Color2 background;
	
	public LayerGroup(double scale, List<Style> layers) {
		this.scale = scale;
		this.layers = layers;
	}
	
	public List<JsonSettings> collectRenderables() {
		List<JsonSettings> renderables = new ArrayList<JsonSettings>();

		for (int i = 0; i < layers.size(); i++) {
			LayerNode label = layers.get(i).createLabel(Integer.toString(i));
			renderables.add(label.toTable());
		}

		return renderables;
	}
	
	/** checks if this layer is visible */
	public boolean isVisible() {
		return true;
	}
	
	/** changes the order of the layers according to the specified presentation order */
	public void reorder(int[] presentationOrder) {
		if (presentationOrder != null) {
			layers = BoundingBoxUtils.reorderFirst(layers, presentationOrder);
		}
	}
	
	public void sortLayers() {
		Collections.sort(layers, new LayerOrderComparator(this));
	}

	public void  addLayer(Style p) {
		layers.add(0, p);
	}

	public void removeLayer(Style p) {
		if (layers.remove(p)) {
			((Layer) p).dispose();
		}
	}
	
	public int size() {
		return layers.size();
	}
	
	public TileProvider createLayer(String styleVector, TileStore cache, long checksum) {
		TileProvider backend = newLayerProxy(styleVector);
		
		return TileProviders.warpedWithStore(backend, null, cache, checksum, null);
	}
	
	/** creates a proxy that allows its layer contents to be drawn using the specified visibility vector */
	private TileProvider newLayerProxy(String layerVector) {
		return new LayerBuilder(this, layerVector);
	}

	/** renders the specified layer */
	public EncodedImage buildLayer(Tile location, String layerVector) {
		return TileCache2.renderTile(location, scale, background, new PipelineStage(this, layerVector));
	}

	/** helper method for common processing of a set of styles */
	public final void drawLayers(TileSource tileSource, String styleVector) {
		List<Style> renderableLayers = selectLayers(styleVector);
		RenderCallback callback = new RenderCallback(this, renderableLayers, tileSource);
		render(tileSource, callback);
	}
	
	/** main rendering handler */
	protected abstract void render(TileSource tile, ItemConsumer<Object> nested);
	
	private List<Style> selectLayers(String styleVector) {
		if (styleVector != null) {
			List<Style> out = new ArrayList<Style>();
			for (Integer index : ArrayUtils.bitIndices(styleVector)) {
				out.add(getLayer(index.intValue()));
			}
			return out;
		} else {
			return layers;
		}
	}
	
	public Style getLayer(int i) {
		return layers.get(i);
	}
}
