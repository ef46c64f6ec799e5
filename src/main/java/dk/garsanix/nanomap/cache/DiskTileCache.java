/*
 * Keeps a list of raster tile entries read from files and answers coverage and collection queries
 * over them through spatial indexes built lazily per projection. Adding an entry raises the
 * running maximum density and drops every cached index, so the next query for each projection
 * rebuilds it from the full list. Density-aware collection does no work when the target exceeds
 * the maximum density or no candidate entry reaches it; the plain overload reports each
 * intersecting entry's bounds and density to the collector. Adding, visiting and index building
 * are synchronized on the instance.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.index.Builder;
import dk.garsanix.nanomap.index.Query;
import dk.garsanix.nanomap.index.SpatialIndexFactory;
import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.render.RenderContext;
import dk.garsanix.nanomap.raster.CacheMode;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.raster.RasterFiles;
import dk.garsanix.nanomap.raster.Resampling;
import dk.garsanix.nanomap.shading.Samplers;
import dk.garsanix.nanomap.source.OpenOptions;
import dk.garsanix.nanomap.source.RasterSource;
import dk.garsanix.nanomap.source.RasterTile;
import dk.garsanix.nanomap.util.Filter;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.Transform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiskTileCache extends AbstractTileCache {
    /**
     * Shared open options: errors are not ignored, no resampling is applied, and caching is always
     * on.
     */
    public static final OpenOptions options;
    /**
     * Decides which files getTile will load; any other file yields null.
     */
    private final static Filter<File> fileFilter;
    /**
     * Starts at -1 so the first entry with a non-negative density replaces it.
     */
    private double maxDensity;
    private List<RasterTile> entries;
    /**
     * Indexes keyed by projection, emptied whenever an entry is added.
     */
    private Map<Projection, Query<RasterTile>> indexCache;
    static {
        options = new OpenOptions();
        options.setIgnoreErrors(false);
        options.setResampling(Resampling.None);
        options.setCacheMode(CacheMode.Always);
        fileFilter = FileUtils.createFilter(new String[]{decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("")});
    }

    DiskTileCache(File file) {
        super(file);
        this.maxDensity = -1;
        this.entries = new ArrayList<>();
        this.indexCache = new HashMap<>();
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void clear() {
        // RasterFiles.clear is a static call, so it is not tied to this instance's file.
        RasterFiles.clear();
        this.entries = null;
        this.indexCache = null;
    }

    @Override
    public RasterSource getTile(File tile) {
        return fileFilter.test(tile) ? RasterFiles.load(tile) : null;
    }

    @Override
    public synchronized void visit(TileCoverage coverage) {
        for (RasterTile entry : entries) {
            // Each entry contributes its name, its bounds in the coverage's projection, and its
            // density as the scale.
            coverage.addAtScale(entry.getName(), entry.boundsIn(coverage.getProjection()),
                    entry.getDensity());
        }
    }

    @Override
    public synchronized boolean addTile(File file) {
        RasterTile entry = RasterFiles.readEntry(file);
        if (entry != null) {
            // maxDensity only grows here, and it is the first thing the density-aware collect
            // compares against.
            maxDensity = Math.max(maxDensity, entry.getDensity());
            entries.add(entry);
            // Every cached index lacks the new entry, so all are dropped and rebuilt on demand.
            indexCache.clear();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<String> listTiles() {
        List<String> list = new ArrayList<>();
        for (RasterTile entry : entries) {
            // Paths are made relative to this cache's file.
            list.add(entry.relativePath(getFile()));
        }
        return list;
    }

    @Override
    public void collect(Collector collector) {
        // Visit each indexed entry whose bounds intersect the region.
        RenderContext region = collector.getTileGrid();
        Query<RasterTile> index = this.getIndex(region.getProjection());
        // The index yields candidates, and the exact intersection test below filters them against
        // bounds reprojected into the region's projection.
        for (RasterTile entry : index.query(region.getBounds())) {
            BoundingBox bbox = entry.boundsIn(region.getProjection());
            if (region.getBounds().intersects(bbox)) {
                // The identity transform is passed, the entry's density is used as the error
                // value, and the sampler is built from the entry's own bounds and density.
                collector.visit(entry.getSource().getProjection(), bbox, AffineTransform2.IDENTITY,
                        entry.getDensity(), Samplers.boundedConstant(entry.boundsIn(null), entry.getDensity()));
            }
        }
    }

    @Override
    protected void collect(Collector collector, double targetDensity) {
        // Example: if the densest entry is 10 and the target is 20, no index is queried at all.
        if (maxDensity >= targetDensity) {
            RenderContext region = collector.getTileGrid();
            Query<RasterTile> index = this.getIndex(region.getProjection());
            Iterable<RasterTile> elevations = index.query(region.getBounds());

            // Only visit the entries if at least one of them reaches the target density.
            if (hasEntryAtLeast(elevations, targetDensity)) {
                // Once the check passes, every candidate is collected, not just those reaching the
                // target: candidates of density 5 and 12 against target 10 are both collected.
                for (RasterTile entry : elevations) {
                    entry.collect(region, collector);
                }
            }
        }
    }

    /**
     * Stops at the first entry meeting the target, and an empty iterable yields false.
     */
    private static boolean hasEntryAtLeast(Iterable<RasterTile> entries, double targetDensity) {
        for (RasterTile entry : entries) {
            if (entry.getDensity() >= targetDensity) {
                return true;
            }
        }
        return false;
    }

    /**
     * The index is built from the entries present at that moment and reused until addTile clears
     * the map.
     */
    private synchronized Query<RasterTile> getIndex(Projection projection) {
        Query<RasterTile> index = indexCache.get(projection);
        if (index == null) {
            Transform<RasterTile, BoundingBox> boundsOf = boundsFunction(projection);
            Builder<RasterTile> builder = SpatialIndexFactory.create(boundsOf);
            for (RasterTile entry : entries) {
                builder.add(entry);
            }
            index = builder.build();
            indexCache.put(projection, index);
        }
        return index;
    }

    /**
     * The index takes each entry's bounds from TileBoundsFunction for the given projection.
     */
    private static Transform<RasterTile, BoundingBox> boundsFunction(Projection projection) {
        return new TileBoundsFunction(projection);
    }
}
