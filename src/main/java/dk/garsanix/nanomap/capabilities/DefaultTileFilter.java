package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.util.Transform;

/**
 * Serves every tile of a map source.
 */
final class DefaultTileFilter implements Transform<Tile, Boolean> {

    DefaultTileFilter(WmsMapSource mapSource) {
    }

    @Override
    public Boolean apply(Tile tile) {
        return Boolean.TRUE;
    }
}
