package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.util.Sequence;

import java.util.Iterator;
import java.util.List;

final class MultiTileQuery implements TileSet {
	private final DatumId crs;
	private final BoundingBox bounds;
	/**
	 * Raw list: each element is cast to TileSet when read, so an element of another type fails
	 * with a ClassCastException at that point.
	 */
	private final List queries;
	
	MultiTileQuery(DatumId crs, BoundingBox bounds, List queries) {
		this.crs = crs;
		this.bounds = bounds;
		this.queries = queries;
	}
	
	@Override
	public DatumId getCrs() {
		return crs;
	}
	
	@Override
	public BoundingBox getBounds() {
		return bounds;
	}
	
	@Override
	public int countTiles(int intZoom) {
		int total = 0;
		Iterator iter = queries.iterator();
		while (iter.hasNext()) {
			TileSet q = (TileSet)iter.next();
			// A tile covered by several children is counted once for each of them.
			total += q.countTiles(intZoom);
		}
		return total;
	}
	
	@Override
	public Sequence<Tile> tiles(int intZoom) {
		return TileIterables.tilesOf(this, intZoom);
	}

	@Override
	public TileGrid coverage(int intZoom) {
		// Uses the whole combined bounds, so tiles lying between the children are part of the
		// coverage.
		TileScheme scheme = TileSchemes.cachedScheme(crs);
		TileLevel level = scheme.level(intZoom);
		return level.coverage(getBounds());
	}
	
	@Override
	public boolean intersects(BoundingBox box) {
		Iterator iter = queries.iterator();
		while (iter.hasNext()) {
			TileSet q = (TileSet)iter.next();
			if (q.intersects(box)) {
				return true;
			}
		}
		return false;
	}
}
