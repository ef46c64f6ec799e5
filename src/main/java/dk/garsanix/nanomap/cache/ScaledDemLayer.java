/*
 * Serves the cached elevation raster itself as the tile image, asking the cache for a value
 * derived from the tile's zoom.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.proj.MapScale;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileRequest;

final class ScaledDemLayer implements TileProvider {
    final TileCache tileCache;

    ScaledDemLayer(TileCache tileCache) {
        this.tileCache = tileCache;
    }

    @Override
    public EncodedImage fetch(TileRequest request, Tile tile) {
        // The value passed is 0.9 times the pixel density for the zoom, not the full density.
        double zoomFactor = MapScale.zoomToPixelDensity(tile.getZoom()) * 0.9D;
        return tileCache.sampleRaster(tile, zoomFactor);
    }
}
