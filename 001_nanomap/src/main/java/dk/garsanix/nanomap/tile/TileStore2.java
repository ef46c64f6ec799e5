package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;

interface TileStore2 {

    EncodedImage getTile(Tile tile);

    void putTile(Tile tile, EncodedImage image);

    void clear();
}
