package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;

public class TileProviders2 {
	public static TileProvider withFallback(TileProvider tileProvider) {
		return new FallbackTileFetcher(tileProvider);
	}
	
	// Tries ever coarser levels and clips their image to the tile's bounds
	static EncodedImage fetchWithFallback(TileProvider tileProvider, TileRequest request, Tile tile) {
        // The same bounds, scaled by 0.999999, serve both for the coverage and for the clip, so
        // both work on one area.
        BoundingBox bounds = Envelope.scale(tile.getBounds(), 0.999999);
        // Starts one level coarser than the tile and climbs level by level; the tile's own level
        // is never tried.
        for (TileLevel level = tile.getLevel().coarser(); level != null; level = level.coarser()) {
            TileGrid range = level.coverage(bounds);
            if (range != null) {
                TileLayer layer = TileComposer.buildTile(tileProvider, request, range);
                if (layer != null) {
                    layer = layer.clipTo(bounds);
                    if (layer != null) {
                        return layer.getTileSource();
                    }
                }
            }
        }
        // Null when every coarser level lacks a coverage, a composed layer or a clipped result, or
        // when the tile has no coarser level.
        return null;
	}
}
