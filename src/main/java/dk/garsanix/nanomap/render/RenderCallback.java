/*
 * Receives each object the group's render emits and applies every selected style to the tile
 * source with it, walking the list through ArrayUtils.forEachReversed.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.util.ArrayUtils;
import dk.garsanix.nanomap.util.ItemConsumer;
import java.util.List;

class RenderCallback implements ItemConsumer<Object> {
	final LayerGroup layerGroup;
	final List renderableLayers;
	final TileSource pipeline;

	RenderCallback(LayerGroup layerGroup, List renderableLayers, TileSource pipeline) {
		this.layerGroup = layerGroup;
		this.renderableLayers = renderableLayers;
		this.pipeline = pipeline;
	}

	@Override public void accept(Object event) {
		// A new LayerCallback per event binds that event as the object each style is applied with.
		LayerCallback layerCallback = new LayerCallback(this, event);
		ArrayUtils.forEachReversed(renderableLayers, layerCallback);
	}

}
