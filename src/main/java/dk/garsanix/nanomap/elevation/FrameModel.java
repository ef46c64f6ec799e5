/*
 * Indexes elevation tiles in a grid of 1x1 degree cells and serves point sampling, rendering,
 * coverage and export requests from it. openOrBuild first reads the cached JSON model. If that
 * fails, it deletes the cache, scans the source paths for tile files and writes a fresh cache.
 * Each frame sits in the cell of its lower-left corner, and lookups map coordinates to cell
 * indices through CellIndex. Tiles touched by sampling are queued as pending, and a scheduled
 * FlushCheck releases them once no sampling has happened for IDLE_TIME_LIMIT ms.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.cache.AbstractTileCache;
import dk.garsanix.nanomap.download.BaseTask;
import dk.garsanix.nanomap.download.Task;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.raster.Collector;
import dk.garsanix.nanomap.raster.RasterFileSource;
import dk.garsanix.nanomap.render.RenderContext;
import dk.garsanix.nanomap.source.RasterSource;
import dk.garsanix.nanomap.util.ArrayUtils;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.util.JsonSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FrameModel extends AbstractTileCache {

    private static final Log logger = Scheduler.logFor(FrameModel.class);
    
    /**
     * Message texts and JSON keys are resolved once at class load and read by index throughout the
     * class.
     */
    private static final String[] strings = unmask(
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "");

    /** number of degrees of latitude: 180 */
    private static final int nlat = 180;

    /** number of degrees of longitude: 360 */
    private static final int nlon = 360;

    /** the max scale/cell size of all the frames (the minimum resolution) */
    private double maxScale = -1;

    /** the 2d grid of lists of frames per 1x1 degree cell, indexed [lat][lon] with lon = 0..359, lat = 0..180 */
    private List<Tile>[][] frameGrid = ArrayUtils.newListGrid(nlat+1,nlon);

    /** frames that were used since the last flush check */
    private Set<Tile> pendingFrames = new HashSet<Tile>();
    /**
     * Time in ms of the last addFrames call. flushStale measures idleness from it, so every
     * sampling call postpones the release.
     */
    private long lastFlushTime;
    /**
     * Set when a FlushCheck is scheduled and cleared only when a flush actually runs, so repeated
     * sampling does not queue more checks while one is waiting.
     */
    private boolean flushScheduled = false;

    /** removes the XOR mask (five-value repeating key) from the stored strings */
    private static String[] unmask(String... masked) {
        String[] result = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0: key = 102; break;
                    case 1: key = 56; break;
                    case 2: key = 22; break;
                    case 3: key = 33; break;
                    default: key = 114; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            result[n] = new String(chars).intern();
        }
        return result;
    }

    // --------------------------------- serialization ---------------------

    private static FrameModel fromFiles(File sourceFolder, String...paths) {
        FrameModel model = new FrameModel(sourceFolder);
        // A null paths array gives an empty model; each path is resolved against sourceFolder
        // before it is walked.
        if (paths != null)
            for (String path : paths)
                scanFiles(FileUtils.resolve(sourceFolder, path),model);
        return model;
    }

    /**
     * Rebuilds the model from cached JSON; a null settings object yields an empty model, and each
     * section becomes one Tile.
     */
    private static FrameModel fromConfig(File sourceFolder, JsonSettings model) {
        FrameModel fm = new FrameModel(sourceFolder);
        if (model != null) {
            JsonSettings[] sections = model.getSections(strings[3]);        
            for (JsonSettings config : sections)
                fm.addFrame(frameFromConfig(sourceFolder,config));
        }
        return fm;
    }

    private static void scanFiles(File folder, FrameModel model) {
        // Every file found is passed to addTile through ModelFileLoader; files TileLoader cannot
        // load are skipped.
        FileUtils.walkFiles(folder,1000000,new ModelFileLoader(model));
    }

    /**
     * Cache-first loading from a fixed file name inside sourceFolder. Only an IOException from
     * reading triggers the rebuild; other exceptions reach the caller. A failure to write the new
     * cache is only logged, so the caller still gets the scanned model.
     */
    public static FrameModel openOrBuild(File sourceFolder,String...paths) {
        File modelFile = new File(sourceFolder,strings[17]);
        try {
            long t = System.currentTimeMillis();            
            FrameModel fm = fromConfig(sourceFolder,FileIo.readModel(modelFile));
            // Per-format counts (indices 0..2) and the elapsed ms go into the log line.
            int[] nframes = fm.countFramesByKind();
            logger.info(strings[10]+
                        nframes[0]+strings[11]+nframes[1]+strings[14]+nframes[2]+strings[19]+
                        (System.currentTimeMillis()-t)+strings[12]);
            return fm;
        } catch (IOException e) {
            FileUtils.delete(modelFile);
            long t = System.currentTimeMillis();
            FrameModel fm = fromFiles(sourceFolder,paths);
            int[] nframes = fm.countFramesByKind();
            logger.info(strings[13]+
                        nframes[0]+strings[16]+nframes[1]+strings[18]+nframes[2]+strings[9]+
                        (System.currentTimeMillis()-t)+strings[8]);
            try {
                serializeFrames(fm).saveFile(modelFile);
            } catch (IOException e2) {
                logger.severe(strings[15],e2);
            }
            return fm;
        }
    }
    
    /**
     * Builds one section per frame with FrameJsonWriter, using paths relative to the model folder,
     * and wraps the list under a single section key.
     */
    private static JsonSettings serializeFrames(FrameModel fm) {
        long t = System.currentTimeMillis();
        List framesJSON = new ArrayList();
        fm.forEachFrame(new FrameJsonWriter(fm.getFile(),framesJSON));
        logger.info(strings[7]+(System.currentTimeMillis()-t)+strings[6]);
        return JsonSettings.ofSections(strings[5],framesJSON);        
    }

    /**
     * The ints are read as [columns, rows] and the doubles as [minX, minY], the same order
     * FrameJsonWriter writes them in.
     */
    private static Tile frameFromConfig(File sourceFolder, JsonSettings fc) {
        File file = FileUtils.resolve(sourceFolder,fc.requireString(strings[2]));
        int[] size = fc.requireInts(strings[0]);
        double[] origin = fc.requireDoubles(strings[1]);
        return new Tile(size[0], size[1], origin[0], origin[1], file);
    }

    public FrameModel(File folder) {
        super(folder);
    }
    
    @Override
    public synchronized void clear() {
        flushStale(true);
        frameGrid = null;
        pendingFrames = null;
    }

    @Override
    public RasterSource getTile(File tileFile) {
        // Only files TileFormat accepts become a RasterFileSource; anything else gives null.
        return TileFormat.isSupported(tileFile) ? new RasterFileSource(tileFile) : null;
    }

    @Override
    public List<String> listTiles() {
        final List sourcePaths = new ArrayList();
        forEachFrame(new SourcePathCollector(this,sourcePaths));
        return sourcePaths;
    }

    @Override
    public boolean addTile(File file) {
        Tile tile = TileLoader.load(file);
        if (tile != null) {
            addFrame(tile);
            return true;
        } else
            return false;
    }

    @Override
    public void visit(TileCoverage builder) {
        forEachFrame(new FrameBuilderVisitor(this,builder));
    }

    /**
     * Each frame's getFormat() must be 0, 1 or 2, because it indexes the three counters.
     */
    synchronized int[] countFramesByKind() {
        int[] nframes = new int[3];
        for (List<Tile>[] fg : frameGrid) {
            for (List<Tile> cellFrames : fg) {
                if (cellFrames != null)
                    for (Tile frame : cellFrames)
                        nframes[frame.getFormat()]++;
            }
        }
        return nframes;
    }
    
    @Override
    public double elevationAt(final double longitude,final double latitude) {
        final double[] out = new double[2];
        withTile(new CoordinateSampler(this,longitude,latitude,out));
        return out[0];
    }

    @Override
    public void collect(Collector consumer) {
        final RenderContext context = consumer.getTileGrid();
        ScaleResult scale = context.transformFor(ProjectionRegistry.wgs84);
        if (scale != null)
            framesIn(scale.getBounds())
                .forEachTile(new FrameConsumerVisitor(this,consumer,context));
    }

    @Override
    public void collect(Collector consumer, double targetSize) {
        if (maxScale >= targetSize) {
            withTile(new TileQueryVisitor(this,consumer));
        }
    }

    /**
     * The finally block passes every tile the sampler gathered to addFrames, even when the task
     * throws, so opened tiles are always released and queued for flushing.
     */
    void withTile(ItemConsumer<TileSampler> task) {
        TileSampler tiles = new TileSampler(this);
        try {
            task.accept(tiles);
        } finally {
            addFrames(tiles.getTiles());
        }
    }

    @Override
    public Task createRenderer(dk.garsanix.nanomap.tile.TileSet query, File destFolder) {
        // The frame set is built now, at call time, so frames added before the task runs are not
        // copied.
        Iterator<Tile> frameIterator = framesIn(query.getBounds()).iterator();
        return BaseTask.fromRunnable(strings[4],new FrameCopyTask(this,frameIterator,query,destFolder));
    }

    /**
     * Null frames are ignored. Each frame goes into exactly one cell, the one holding its
     * lower-left corner. Example: bounds starting at (12.0, 55.0) go to
     * frameGrid[latIndex(55.0)][lonIndex(12.0)].
     */
    private synchronized void addFrame(Tile frame) {
        if (frame != null) {
            maxScale = Math.max(maxScale,frame.getCellSize());
            BoundingBox b = frame.getBounds();
            int lat = CellIndex.latIndex(b.getMinY());
            int lon = CellIndex.lonIndex(b.getMinX());
            List<Tile> cellFrames = frameGrid[lat][lon];
            if (cellFrames == null) {
                cellFrames = new ArrayList();
                frameGrid[lat][lon] = cellFrames;
            }
            cellFrames.add(frame);
        }
    }
    
    List<Tile> framesAt(double lon,double lat) {
        // Returns the grid's own list, not a copy, read without locking. It may be null, and
        // callers must not modify it.
        return cellFrames(CellIndex.lonIndex(lon), CellIndex.latIndex(lat));
    }

    private synchronized void forEachFrame(ItemConsumer<Tile> action) {
        // Covers rows 0..nlat inclusive and columns 0..nlon-1, the grid's nlat+1 by nlon shape.
        // The lock is held while the action runs.
        for (int ilat = 0; ilat <= nlat; ilat++)
            for (int ilon = 0; ilon < nlon; ilon++) {
                List<Tile> cellFrames = frameGrid[ilat][ilon];
                if (cellFrames != null)
                    for (Tile frame : cellFrames)
                        action.accept(frame);
            }        
    }
    
    private TileSet framesIn(BoundingBox bounds) {
        TileSet frameCollection = new TileSet();
        if (bounds != null) {
            // Bounds are converted to inclusive cell index ranges. Longitudes are walked by
            // forEachModular with modulus nlon, and RowCollector scans the latitude rows. Null
            // bounds give an empty set.
            int minLon = CellIndex.lonIndex(bounds.getMinX());
            int maxLon = CellIndex.lonIndex(bounds.getMaxX());
            int minLat = CellIndex.latIndex(bounds.getMinY());
            int maxLat = CellIndex.latIndex(bounds.getMaxY());
            ArrayUtils.forEachModular(minLon,maxLon,nlon,
                                      new RowCollector(this,minLat,maxLat,bounds,frameCollection));
        }
        return frameCollection;
    }
    
    List<Tile> cellFrames(int ilon,int ilat) {
        // The arguments are (lon, lat), the reverse of the grid's [lat][lon] indexing.
        return frameGrid[ilat][ilon];
    }

    private synchronized void addFrames(Collection<AbstractTile> frames) {
        // Each sampled tile is released to its parent Tile, and the parent is queued once, since
        // pendingFrames is a set.
        for (AbstractTile tile : frames) {
            tile.getTile().release(tile);
            pendingFrames.add(tile.getTile());
        }
        lastFlushTime = System.currentTimeMillis();
        scheduleFlush();
    }

    /**
     * Used both as the FlushCheck delay and as the idle threshold in flushStale, in milliseconds.
     */
    private static final int IDLE_TIME_LIMIT = 10000;

    private synchronized void scheduleFlush() {
        if (!flushScheduled) {
            Scheduler.schedule(IDLE_TIME_LIMIT,new FlushCheck(this));
            flushScheduled = true;
        }
    }

    /** releases the pending frames when forced or idle for longer than IDLE_TIME_LIMIT ms; returns true while still waiting */
    synchronized boolean flushStale(boolean force) {
        // Example: with lastFlushTime t, a check at t+10000 is not over the limit and reports
        // waiting, while one at t+10001 releases the frames.
        if (force || System.currentTimeMillis()-lastFlushTime > IDLE_TIME_LIMIT) {
            // After clear() the set is null, so a late FlushCheck only returns false.
            if (pendingFrames != null ) {
                for (Tile frame : pendingFrames)
                    frame.releaseAll();
                pendingFrames.clear();
                // Resetting the flag lets the next addFrames schedule a new check.
                flushScheduled = false;
            }
            return false;
        } else
            return true;
    }
      
}
