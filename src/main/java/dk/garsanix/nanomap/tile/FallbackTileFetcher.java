/*
 * Wraps a TileProvider: fetch asks the source first, and only when it returns null retries through
 * TileProviders2.fetchWithFallback with the same source, request and tile.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;

final class FallbackTileFetcher implements TileProvider {

    final TileProvider source;

    FallbackTileFetcher(TileProvider source) {
        this.source = source;
    }

    @Override
    public EncodedImage fetch(TileRequest request, Tile tile) {
        EncodedImage image = source.fetch(request, tile);
        if (image == null) {
            image = TileProviders2.fetchWithFallback(source, request, tile);
        }
        return image;
    }
}
