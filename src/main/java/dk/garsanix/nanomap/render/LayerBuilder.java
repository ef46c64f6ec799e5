/*
 * Adapts a layer group to the tile provider interface: each fetch renders the requested tile area
 * using the stored layer visibility string.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileRequest;

/** part of implementation of createLayer */
/*package*/class LayerBuilder implements TileProvider {
	/*package*/final LayerGroup layerGroup;
	/*package*/final String layerVector;
	
	/*package*/LayerBuilder(LayerGroup layerGroup, String layerVector) {
		this.layerGroup = layerGroup;
		this.layerVector = layerVector;
	}
	
	/**
	 * The request identifier is not used; only the tile area decides the result.
	 */
	@Override public EncodedImage fetch(TileRequest identifier, Tile area) {
		return layerGroup.buildLayer(area, layerVector);
	}
}
