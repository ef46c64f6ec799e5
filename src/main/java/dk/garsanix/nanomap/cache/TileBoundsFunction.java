/*
 * Maps a raster tile to its bounding box in the projection given at construction, by delegating to
 * the tile's getBounds.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.source.RasterTile;
import dk.garsanix.nanomap.util.Transform;

final class TileBoundsFunction implements Transform<RasterTile, BoundingBox> {
    final Projection projection;

    TileBoundsFunction(Projection projection) {
        this.projection = projection;
    }

    @Override
    public BoundingBox apply(RasterTile tile) {
        return tile.getBounds(projection);
    }
}
