package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.util.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class TileIterables {
	/**
	 * @return the tiles of the set's coverage on the given zoom level that the set intersects
	 */
	static Sequence<Tile> tilesOf(final TileSet set, final int zoom) {
		return new Sequence<Tile>() {
			@Override
			public Iterator<Tile> iterator() {
				TileGrid grid = set.coverage(zoom);
				if (grid == null) {
					return Collections.<Tile>emptyIterator();
				}
				List<Tile> tiles = new ArrayList<Tile>();
				for (Tile tile : grid) {
					if (set.intersects(tile.getBounds())) {
						tiles.add(tile);
					}
				}
				return tiles.iterator();
			}
		};
	}
}
