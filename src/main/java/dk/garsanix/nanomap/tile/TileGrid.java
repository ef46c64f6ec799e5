package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.util.Rect;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A rectangular range of tiles on one level of a tile scheme.
 */
public class TileGrid implements Iterable<Tile> {
	private final TileLevel level;
	private final Rect range;
	
	public TileGrid(TileLevel level, Rect range) {
		this.level = level;
		this.range = range;
	}
	
	public TileLevel getLevel() {
		return level;
	}
	
	public Rect getRange() {
		return range;
	}
	
	public BoundingBox getBounds() {
		return level.boundsOf(range);
	}
	
	public Projection getProjection() {
		return level.projection();
	}
	
	/** Iterates the tiles of the range row by row; tiles the level does not hold are skipped. */
	@Override
	public Iterator<Tile> iterator() {
		return new Iterator<Tile>() {
			private int column = range.getMinX();
			private int row = range.getMinY();
			private Tile next = advance();
			
			private Tile advance() {
				Tile tile = null;
				while (tile == null && row <= range.getMaxY()) {
					tile = level.tileAt(column, row);
					if (++ column > range.getMaxX()) {
						column = range.getMinX();
						++ row;
					}
				}
				return tile;
			}
			
			@Override
			public boolean hasNext() {
				return next != null;
			}
			
			@Override
			public Tile next() {
				if (next == null) {
					throw new NoSuchElementException();
				}
				Tile tile = next;
				next = advance();
				return tile;
			}
		};
	}
}
