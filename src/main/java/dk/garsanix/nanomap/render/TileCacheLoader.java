package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.util.Transform;

/** loads tiles on demand for the tile cache */
/*package*/class TileCacheLoader implements Transform<String,Bitmap> {
	/*package*/final TileCache3 cache;
	
	/*package*/TileCacheLoader(TileCache3 cache) {
		this.cache = cache;
	}

	@Override public Bitmap apply(String quadkey) {
		return cache.readTile(quadkey);
	}
}
