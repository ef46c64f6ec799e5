/*
 * Fixes a WMS map source to one CRS, so each tile's request is WmsMapSource.buildRequest called
 * with that CRS and the tile's own bounds, width and height; nothing changes after construction.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.http.HttpRequest;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileRequestBuilder;

/**
 * Makes the GetMap request of a tile in one CRS.
 */
final class ProjectedRequestSource implements TileRequestBuilder {

    final WmsMapSource mapSource;
    final DatumId projection;

    ProjectedRequestSource(WmsMapSource mapSource, DatumId projection) {
        this.mapSource = mapSource;
        this.projection = projection;
    }

    @Override
    public HttpRequest createRequest(Tile tile) {
        return mapSource.buildRequest(projection, tile.getBounds(), tile.getTileWidth(), tile.getTileHeight());
    }
}
