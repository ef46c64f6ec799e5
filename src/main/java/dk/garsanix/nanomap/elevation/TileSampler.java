/*
 * Answers elevation queries over the tiles a FrameModel reports for a point. Each tile's samples
 * are loaded on first use and kept in a cache that never evicts. sample takes the post under the
 * point from the first tile with data and lets later tiles with a larger cell size take over. It
 * can also fill a square window of neighbouring posts, reaching into adjacent tiles through a
 * recursive single-post query.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.geo.MutablePoint;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interrogation of a set of tiles.
 */
class TileSampler {
    private final FrameModel source;
    private final Map<Tile, AbstractTile> tileCache = new HashMap<>();

    TileSampler(FrameModel source) {
        this.source = source;
    }

    /**
     * Returns a live view of the cache, covering every tile sampled so far.
     */
    Collection<AbstractTile> getTiles() {
        return tileCache.values();
    }

    private AbstractTile loadTile(Tile tile) {
        AbstractTile entry = tileCache.get(tile);
        if (entry == null) {
            // acquire runs only on a cache miss, so each Tile is acquired once per sampler.
            entry = tile.acquire();
            tileCache.put(tile, entry);
        }
        return entry;
    }

    /**
     * Returns the cell size of the tile that supplied the value, or 0 when the point has no frames
     * or every candidate is void; callers treat a positive return as success.
     */
    double sample(double lon, double lat, int window, MutablePoint outOffset, double[] values) {
        double pickedCellSize = 0;
        List<Tile> tiles = source.framesAt(lon, lat);
        if (tiles == null) return 0;
        short sampleVal = -32767;
        for (Tile tile : tiles) {
            // Keep looking past a void sample; a later tile also replaces a hit when its cell size is larger.
            if (sampleVal == -32767 || tile.getCellSize() > pickedCellSize) {
                AbstractTile pickedTile = loadTile(tile);
                double colIdxD = pickedTile.lonToColumn(lon);
                double rowIdxD = pickedTile.latToRow(lat);
                // Truncation picks a post, and the remainder becomes the offset: column 10.25
                // gives post 10 and offset 0.25.
                int colIdx = (int)colIdxD;
                int rowIdx = (int)rowIdxD;
                short sample = pickedTile.getSample(colIdx, rowIdx);
                if (sample != -32767) {
                    sampleVal = sample;
                    pickedCellSize = tile.getCellSize();
                    if (outOffset != null)
                        outOffset.setLocation(colIdxD - colIdx, rowIdxD - rowIdx);
                    if (window == 0)
                        values[0] = sampleVal;
                    else {
                        int cols = pickedTile.getWidth();
                        int rows = pickedTile.getHeight();
                        // The window spans 2*window posts on each axis, window-1 before the centre
                        // post and window after it, so window 2 at column 10 covers columns 9 to
                        // 12.
                        int fromX = colIdx - window + 1;
                        int fromY = rowIdx - window + 1;
                        int x1 = fromX + 2 * window;
                        int y1 = fromY + 2 * window;
                        int i = 0;
                        for (int py = fromY; py < y1; py++) {
                            for (int px = fromX; px < x1; px++) {
                                if (0 <= px && px < cols && 0 <= py && py < rows) {
                                    values[i] = pickedTile.getSample(px, py);
                                    // A void post inside the tile is replaced by the centre value.
                                    if (values[i] == -32767)
                                        values[i] = sampleVal;
                                } else {
                                    // Post lies outside this tile: look it up in the neighbouring tiles.
                                    double[] tmp = new double[1];
                                    if (sample(pickedTile.columnToLon(px), pickedTile.rowToLat(py), 0, null, tmp) > 0) {
                                        values[i] = tmp[0];
                                    } else {
                                        // When no neighbouring tile has data at that spot, the
                                        // centre value fills the gap.
                                        values[i] = sampleVal;
                                    }
                                }
                                i++;
                            }
                        }
                    }
                }
            }
        }
        return pickedCellSize;
    }
}
