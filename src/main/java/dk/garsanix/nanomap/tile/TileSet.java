package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.util.Sequence;

/**
 * A region of a tile scheme (polygon or set of polygons) that can count and
 * list the tiles it touches on each zoom level.
 */
public interface TileSet {
	DatumId getCrs();
	
	BoundingBox getBounds();
	
	int countTiles(int zoom);
	
	Sequence<Tile> tiles(int zoom);
	
	TileGrid coverage(int zoom);
	
	boolean intersects(BoundingBox box);
}
