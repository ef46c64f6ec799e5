/*
 * Declares a tile cache that, as a CoverageBuilder, also takes part in coverage building: it reads
 * and adds tile files, lists them, answers elevation queries and samples, tests tile cells and
 * makes render tasks for tile sets.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.download.Task;
import dk.garsanix.nanomap.geo.CoverageBuilder;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.source.RasterSource;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileSet;

import java.io.File;
import java.util.List;

public interface TileCache extends CoverageBuilder {
    /**
     * Clears any references to entries and resources.
     */
    void clear();

    File getFile();

    RasterSource getTile(File tile);

    boolean addTile(File file);

    List<String> listTiles();

    double elevationAt(double lon, double lat);

    ElevationData sampleRaster(Tile tile, double maxError);

    CellTest visit(Tile tile);

    Task createRenderer(TileSet tiles, File cacheFile);
}
