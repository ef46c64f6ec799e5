/*
 * Layers a memory model over a disk cache that share one file. Lookups and additions try memory
 * first and fall back to disk, while clearing, coverage visits and listings go to both. Collection
 * runs disk before memory, so memory samples reach the collector last.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.elevation.FrameModel;
import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.source.RasterSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompositeTileCache extends AbstractTileCache {
    private final FrameModel memory;
    private final DiskTileCache disk;

    public CompositeTileCache(File file) {
        super(file);
        memory = new FrameModel(file);
        disk = new DiskTileCache(file);
    }

    @Override
    public void clear() {
        memory.clear();
        disk.clear();
    }

    @Override
    public RasterSource getTile(File tile) {
        // A null from memory counts as a miss, and only then is the disk asked.
        RasterSource entry = memory.getTile(tile);
        if (entry == null) {
            entry = disk.getTile(tile);
        }
        return entry;
    }

    @Override
    public synchronized void visit(TileCoverage coverage) {
        memory.visit(coverage);
        disk.visit(coverage);
    }

    @Override
    public boolean addTile(File file) {
        boolean added = memory.addTile(file);
        // The disk is tried only when memory refuses the file, so through this method a file lands
        // in at most one layer.
        if (!added) {
            added = disk.addTile(file);
        }
        return added;
    }

    @Override
    public List<String> listTiles() {
        List<String> tiles = new ArrayList<>();
        // Memory names come first, and names present in both layers are not merged.
        tiles.addAll(memory.listTiles());
        tiles.addAll(disk.listTiles());
        return tiles;
    }

    @Override
    protected void collect(Collector collector, double targetDensity) {
        // Collect elevation from disk first, then add memory data
        disk.collect(collector, targetDensity);

        // Memory is collected with 0 rather than the requested targetDensity, so no threshold is
        // applied to it.
        memory.collect(collector, 0);
    }

    @Override
    protected void collect(Collector collector) {
        disk.collect(collector);
        memory.collect(collector);
    }
}
