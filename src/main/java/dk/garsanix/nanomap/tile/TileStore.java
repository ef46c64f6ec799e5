/*
 * Storage of encoded tile images keyed by tile, with get, put and clear.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;

public interface TileStore {

    EncodedImage getTile(Tile tile);

    void putTile(Tile tile, EncodedImage image);

    void clear();
}
