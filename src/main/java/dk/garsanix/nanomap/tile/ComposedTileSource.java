/*
 * Adapts one tile level and a source provider into a lookup by column and row. Each call maps the
 * grid coordinates to a tile of the level, fetches that tile's image through the provider using
 * the stored request context, and returns it only when it is an ImageTile.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.ImageTile;

final class ComposedTileSource implements TileProvider2 {
    final TileLevel level;
    final TileProvider sourceTileProvider;
    final TileRequest tileContext;

    ComposedTileSource(final TileLevel level,
                       final TileProvider sourceTileProvider,
                       final TileRequest tileContext)
    {
        this.level = level;
        this.sourceTileProvider = sourceTileProvider;
        this.tileContext = tileContext;
    }

    @Override
    public ImageTile tileAt(int xCoord, int yCoord) {
        ImageTile result = null;
        Tile tile = level.tileAt(xCoord, yCoord);

        if(tile != null) {
            EncodedImage image = sourceTileProvider.fetch(tileContext, tile);
            // A coordinate with no tile, or a fetched image of another EncodedImage kind, yields
            // null, so callers skip that cell.
            if(image instanceof ImageTile)
                result = (ImageTile) image;
        }

        return result;
    }
}
