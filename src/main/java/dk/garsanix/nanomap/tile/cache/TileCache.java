/*
 * Serves a vector layer from a prebuilt on-disk cache made of three sibling files. load reads a
 * metadata record and a block index into memory, while feature geometry and style are read later
 * from the data file through pooled TileReader instances. Visits walk the in-memory blocks that
 * intersect a query box, and each visit stamps a last-access time. A scheduled expiry check calls
 * flushIfIdle, which drops block contents and closes pooled readers after twenty seconds without
 * access. Reader acquisition and release lock the cache, and dispose forces a flush and then nulls
 * the shared state.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.vector.layer.ElementVisitor;
import dk.garsanix.nanomap.vector.layer.Feature;
import dk.garsanix.nanomap.vector.layer.FeatureLayer;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.query.record.MetadataReader;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.GeometryFactory;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class TileCache implements FeatureLayer
{
   /**
    * File-name suffixes, the cache folder name and log messages, each produced by decode once at
    * class load.
    */
   private final static String META_INDEX_SUFFIX = decode("");
   private final static String CACHE_DIR = decode("");
   private final static String LOAD_FAILED = decode("");
   private final static String TILE_DATA_SUFFIX = decode("");
   private final static String BLOCK_SYMBOLOGY_SUFFIX = decode("");
   private final static String ERR_CLOSING_TILE_READING = decode("");
   private final static Log log = Scheduler.getLog(TileCache.class);

   private String name;
   private String path;
   private Record metadata;
   private DatumId projection;
   private Charset charset;
   private List<PageBlock> blocks;
   private BoundingBox bounds;
   private List<TileReader> readerPool = new ArrayList<TileReader>();
   private AtomicLong lastAccess = new AtomicLong(0);

   /**
    * Reverses a character-wise XOR whose key cycles through five fixed values by position. The
    * result is interned, so equal strings share one instance.
    */
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0: key = 115; break;
            case 1: key = 107; break;
            case 2: key = 72; break;
            case 3: key = 100; break;
            default: key = 40; break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Returns null rather than throwing when any of the three cache files is missing or any read
    * fails; read failures are logged.
    */
   static TileCache load(String name, DatumId projection, Charset charset, File tileFile, File tileDir)
   {
      try {
         // The cache name is the tile file's base name followed by the hexadecimal hash of its
         // absolute path, so equal base names in different folders get different names. A negative
         // hash such as -1 gives the eight digits ffffffff.
         String cacheName = FileUtils.baseName(tileFile) + "" + Integer.toHexString(tileFile.getAbsolutePath().hashCode());
         File cacheDir = FileUtils.resolve(tileDir, CACHE_DIR);
         File metaIndex = FileUtils.resolve(cacheDir, cacheName + META_INDEX_SUFFIX);
         File tileData = FileUtils.resolve(cacheDir, cacheName + TILE_DATA_SUFFIX);
         File symbology = FileUtils.resolve(cacheDir, cacheName + BLOCK_SYMBOLOGY_SUFFIX);
         if (!metaIndex.exists()) return null;
         else if (!tileData.exists()) return null;
         else if (!symbology.exists()) return null;
         Record metadata = MetadataReader.read(FileIo.readModel(symbology));
         List<PageBlock> blocks = new ArrayList<PageBlock>();
         BoundingBox bounds = null;
         // The index is a run of block records ended by a count of zero or less. Each record holds
         // the count, the minimum and maximum scale, the bounds and the block's start offset.
         try (DataInputStream s = FileIo.openDataInput(metaIndex)) {
            int featureCount = 0;
            for (int recordCount = s.readInt(); recordCount > 0; recordCount = s.readInt()) {
               featureCount += recordCount;
               double minScale = s.readDouble();
               double maxScale = s.readDouble();
               BoundingBox blockBounds = BoundingBoxCodec.readBounds(s);
               int recordOffset = s.readInt();
               blocks.add(new PageBlock(recordCount, minScale, maxScale, blockBounds, tileData, recordOffset));
            }
            // Overall bounds are read only after at least one feature; with none, bounds stays
            // null.
            if (featureCount > 0) {
               bounds = BoundingBoxCodec.readBounds(s);
               // pairs of ints follow; they are read past and not kept
               for (int pairCount = s.readInt(); pairCount-- > 0;) {
                  s.readInt();
                  s.readInt();
               }
            }
         }
         return new TileCache(name, tileFile.getAbsolutePath(), projection, charset, blocks, metadata, bounds);
      }
      catch (Exception x) {
         log.severe(LOAD_FAILED + x.getMessage());
      }
      return null;
   }

   private TileCache(String name, String path, DatumId projection, Charset charset, List<PageBlock> blocks, Record metadata, BoundingBox bounds)
   {
      this.name = name;
      this.path = path;
      this.projection = projection;
      this.charset = charset;
      this.blocks = blocks;
      this.metadata = metadata;
      this.bounds = bounds;
      // The first expiry check runs twenty seconds after construction, which matches the idle
      // limit in flushIfIdle.
      Scheduler.schedule(20000L, new ExpiryCheck(this));
   }

   public synchronized void dispose()
   {
      // Zeroing the access time pushes the elapsed time past the idle limit, so the flush below
      // runs before the fields are cleared.
      lastAccess.set(0);
      flushIfIdle();
      blocks = null;
      readerPool = null;
      metadata = null;
   }

   /**
    * Returns false only after dispose, the one place that nulls blocks; otherwise it returns true
    * whether or not it flushed.
    */
   synchronized boolean flushIfIdle()
   {
      final long timeSinceLastAccess = System.currentTimeMillis() - lastAccess.get();
      // Example: a last access at 1,000 ms and a current time of 25,000 ms give 24,000 ms, which
      // is over the limit. Block lists are then cleared and each pooled reader is closed; a close
      // failure is logged and the remaining readers still close.
      if (timeSinceLastAccess > 20000L) {
         if (blocks != null) for (PageBlock b: blocks) b.clearLists();
         if (readerPool != null && readerPool.size() > 0) {
            for (TileReader t: readerPool) {
               try {
                  t.close();
               }
               catch (IOException x) {
                  log.severe(ERR_CLOSING_TILE_READING + x.getMessage(), x);
               }
            }
            readerPool.clear();
         }
      }
      return blocks != null;
   }

   /**
    * Every visit goes through here, so it refreshes the access time that keeps flushIfIdle from
    * clearing the blocks.
    */
   private List<PageBlock> getBlocks()
   {
      lastAccess.set(System.currentTimeMillis());
      return blocks;
   }

   @Override
   public String getName()
   {
      return name;
   }

   @Override
   public DatumId getProjection()
   {
      return projection;
   }

   @Override
   public BoundingBox getBounds()
   {
      return bounds;
   }

   @Override
   public Record getSymbology()
   {
      return metadata;
   }

   @Override
   public void visitPoints(BoundingBox area, double scale, final ElementVisitor visitor)
   {
      // A fresh set is created per call and handed to the wrapper of every intersecting block, so
      // it is shared across blocks only within one visit.
      final Set set = new HashSet();
      double x0 = area.getMinX();
      double y0 = area.getMinY();
      double x1 = area.getMaxX();
      double y1 = area.getMaxY();
      List<PageBlock> blocks = getBlocks();
      for (PageBlock b: blocks) {
         // Each block is first tested against the whole box, and the box corners are then passed
         // down for the feature-level work.
         if (b.intersects(area)) {
            b.visitPoints(scale, x0, y0, x1, y1, new UniqueVisitorA(set, visitor));
         }
      }
   }

   @Override
   public void visitLines(BoundingBox area, double scale, final ElementVisitor visitor)
   {
      final Set set = new HashSet();
      double x0 = area.getMinX();
      double y0 = area.getMinY();
      double x1 = area.getMaxX();
      double y1 = area.getMaxY();
      for (PageBlock b: getBlocks()) {
         if (b.intersects(area)) {
            b.visitLines(scale, x0, y0, x1, y1, new UniqueVisitorB(set, visitor));
         }
      }
   }

   @Override
   public void visitAreas(BoundingBox area, double scale, final ElementVisitor visitor)
   {
      final Set set = new HashSet();
      double x0 = area.getMinX();
      double y0 = area.getMinY();
      double x1 = area.getMaxX();
      double y1 = area.getMaxY();
      for (PageBlock b: getBlocks()) {
         if (b.intersects(area)) {
            b.visitAreas(scale, x0, y0, x1, y1, new UniqueVisitorC(set, visitor));
         }
      }
   }

   /**
    * Takes the oldest pooled reader or opens a new one on the cache's path. The pool therefore
    * grows to the number of readers in use at once and empties only on a flush.
    */
   private synchronized TileReader acquireReader() throws IOException
   {
      return readerPool.size() > 0 ? readerPool.remove(0) : new TileReader(path, charset);
   }

   private synchronized void releaseReader(TileReader t)
   {
      // Null is skipped because callers release in a finally block even when acquiring failed.
      if (t != null) readerPool.add(t);
   }

   /**
    * This method is called to generate the shape of an element from the backing store.
    * @param factory a geometry factory to use when building the shape.
    * @param element a handle to the element.
    * @return a geometry using the given factory.
    */
   @Override
   public Geometry toShape(GeometryFactory factory, Feature element, double scale)
   {
      // Only acquiring and releasing lock the cache, so several geometry reads can run at once,
      // each on its own reader. An IOException yields null.
      TileReader t = null;
      try {
         t = acquireReader();
         return t.readGeometry(factory, (Shape2) element, scale);
      }
      catch (IOException x) {
         x.printStackTrace();
         return null;
      }
      finally {
         releaseReader(t);
      }
   }

   /**
    * Unlike toShape, the whole style read holds the cache's lock, so style reads run one at a
    * time.
    */
   @Override
   public synchronized Extractor getStyleOf(Feature element)
   {
      TileReader t = null;
      try {
         t = acquireReader();
         return t.readStyle((Shape2) element);
      }
      catch (IOException x) {
         x.printStackTrace();
         return null;
      }
      finally {
         releaseReader(t);
      }
   }
}
