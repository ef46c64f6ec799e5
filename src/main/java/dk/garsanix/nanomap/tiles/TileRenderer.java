/*
 * Holds a tile grid and a region of interest, and renders a requested tile only when it overlaps
 * that region. The drawing is delegated to a RegionBuilder through TileCache2.
 */
package dk.garsanix.nanomap.tiles;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.render.Painters;
import dk.garsanix.nanomap.render.TileCache;
import dk.garsanix.nanomap.render.TileCache2;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileGrid;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileRequest;

class TileRenderer
{
	final TileGrid provider;
	final BoundingBox bounds;

	TileRenderer(final TileGrid provider, final BoundingBox bounds)
	{
		this.provider = provider;
		this.bounds = bounds;
	}

	EncodedImage render(final TileProvider imageProvider, final TileRequest context, final Tile tile)
	{
		// Tiles outside the region give null rather than an image.
		if (bounds.intersects(tile.getBounds()))
			return TileCache2.renderTile(tile, 1.0, null, new RegionBuilder(this, imageProvider, context, tile));
		return null;
	}

	/**
	 * Shared painter for region outlines: a red stroke of width 1.0.
	 */
	static final TileCache blankTile = new TileCache(null, Painters.ofStrokeColor(Color2.red, 1.0), null);
}
