/*
 * Renderer handed to the tile cache by buildLayer: draws the selected layers into the tile source,
 * then encodes it.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.error.EncodedImage;

/** pipeline helper method for layer rendering */
/*package*/class PipelineStage implements TileRenderer {
	/*package*/final LayerGroup layerGroup;
	/*package*/final String layerVector;
	
	/*package*/PipelineStage(LayerGroup layerGroup, String layerVector) {
		this.layerGroup = layerGroup;
		this.layerVector = layerVector;
	}
	
	@Override public EncodedImage render(TileSource tileSource) {
		layerGroup.drawLayers(tileSource, layerVector);
		// Encoding must follow drawing, or the image would lack the layers.
		return tileSource.encodeRaw();
	}
}
