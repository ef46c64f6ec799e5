/*
 * Keeps rendered tiles in a static map keyed by tile spec, along with a running byte total. A
 * render removes the tile from the map or creates a new one, renders it, then puts it back in a
 * finally block, so a tile stays out of the map while in use. take, return and trim synchronize on
 * the class. On a return that pushes the total over the limit, and when the CacheTrimTask
 * scheduled at class load runs, the map is rebuilt from the most recently used tiles that are
 * recent enough and fit the byte budget.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.PathPool;
import dk.garsanix.nanomap.proj.DatumId;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TileCache2 {

    /**
     * Sum of getSizeBytes over the tiles in the map; a tile's bytes are subtracted when it is
     * taken and added back when it is returned.
     */
    private static long cacheBytes = 0;
    private static Map<TileSpec,Tile> cache = new HashMap<TileSpec,Tile>();

    static PathPool sharedBuffer = new PathPool(true);
    
    
    static {
        Scheduler.schedule(10 * 1000L, new CacheTrimTask());
    }
    
    
    public static EncodedImage renderTile(dk.garsanix.nanomap.tile.Tile tile, double resolution, Color2 background, TileRenderer imager) {
        return fetchAndRender(TileSpec.of(tile, resolution, background), imager);
    }
    
    
    public static EncodedImage renderTile(int width, int height, DatumId crs, BoundingBox envelope, Color2 background, TileRenderer imager) {
        return fetchAndRender(TileSpec.ofSize(width, height, crs, envelope, background), imager);
    }
    
    
    private static EncodedImage fetchAndRender(TileSpec spec, TileRenderer imager) {
        
        Tile tile = takeTile(spec);
        
        try {
            return imager.render(tile);
        } finally {
            // The tile goes back into the cache even when render throws.
            returnTile(tile);
        }
    }

    
    private static synchronized Tile takeTile(TileSpec key) {
        
        // Removing rather than reading the tile gives the caller exclusive use; a concurrent
        // request for the same key builds a separate Tile.
        Tile tile = cache.remove(key);
        
        if (tile == null) {
            tile = new Tile(key);
        } else {
            cacheBytes -= tile.getSizeBytes();
        }

        return tile;
    }


    private static synchronized void returnTile(Tile tile) {

        tile.touch();
        cache.put(tile.getKey(), tile);
        cacheBytes += tile.getSizeBytes();

        if (cacheBytes > 0x2faf080L) {
            trimCache(false);
        }
    }


    /**
     * Walks the tiles newest first and keeps them until one is older than the cutoff or would push
     * the total past the budget, then stops, so later tiles are dropped even if small. force
     * selects the smaller budget. E.g. sizes 30, 15 and 10 with budget 40 keep only the first,
     * since 30 + 15 exceeds 40. The map is replaced rather than modified.
     */
    static synchronized void trimCache(boolean force) {

        Tile[] tiles = sortedTiles(cache);
        Map<TileSpec,Tile> biggestTiles = new HashMap();

        // Because tiles are sorted newest first, the first tile older than the cutoff means every
        // tile after it is older too.
        long bigTileTimeout = System.currentTimeMillis() - 0x4e20L;
        long remainingBytes = force ? 0x17d7840L : 0x2faf080L;

        long tileBytes = 0L;

        for (Tile tile : tiles) {

            if (tile.getLastAccessTime() < bigTileTimeout || tileBytes + tile.getSizeBytes() > remainingBytes) {
                break;
            }

            biggestTiles.put(tile.getKey(), tile);
            tileBytes += tile.getSizeBytes();
        }

        cache = biggestTiles;
        cacheBytes = tileBytes;
    }


    private static Tile[] sortedTiles(Map<TileSpec, Tile> map) {
        
        // Copies the values into an array, so sorting leaves the map unchanged.
        Tile[] tiles = map.values().toArray(new Tile[0]);

        Arrays.sort(tiles, new LastAccessComparator());

        return tiles;
    }

}
