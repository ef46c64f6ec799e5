package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.util.Transform;

/**
 * Serves the tiles of a map source that has a layer to draw: one that is queryable or whose tiles
 * are kept.
 */
final class ActiveLayerFilter implements Transform<Tile, Boolean> {

    final WmsMapSource mapSource;

    ActiveLayerFilter(WmsMapSource mapSource) {
        this.mapSource = mapSource;
    }

    @Override
    public Boolean apply(Tile tile) {
        for (Layer layer : mapSource.getLayers()) {
            if (layer.isQueryable() || mapSource.isLayerLoaded(layer)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
