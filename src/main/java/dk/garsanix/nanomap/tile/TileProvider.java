package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;

/**
 * Source of tile images.
 */
public interface TileProvider {
	/**
	 * @return the image of the tile, or null when there is none
	 */
	EncodedImage fetch(TileRequest request, Tile tile);
}
