/*
 * Holds one rectangular block of cached shapes stored in a file and answers region queries against
 * it. The first visit reads count shapes from recordOffset and sorts them by geometry kind into
 * point, line and area lists. clearLists drops these lists, so the next visit reads the file
 * again. Points are filtered only by the query box, while lines and areas are also filtered by
 * scale.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.vector.layer.ElementVisitor;
import dk.garsanix.nanomap.geo.Bounded;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.util.BinaryReader;
import dk.garsanix.nanomap.util.MappedFileReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A block of a cache layer of features.
 * Its feature lists are loaded lazily and cleared by the owning TileCache when it is idle.
 */
class PageBlock
{
   private static final String kindPrefix = decode("");

   private int count;
   private double minScale, maxScale;
   private File file;
   private int recordOffset;
   double minX, minY, maxX, maxY;
   private BoundingBox bounds;
   private List<Shape2> points, lines, areas;

   /**
    * Maps text character by character through an XOR with a key that repeats every five positions,
    * and interns the result.
    */
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0: key = 97; break;
            case 1: key = 1; break;
            case 2: key = 90; break;
            case 3: key = 121; break;
            default: key = 17; break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public PageBlock(int count, double minScale, double maxScale, BoundingBox bounds, File file, int recordOffset)
   {
      this.count = count;
      this.minScale = minScale;
      this.maxScale = maxScale;
      this.bounds = bounds;
      this.file = file;
      this.recordOffset = recordOffset;
      minX = bounds.getMinX();
      minY = bounds.getMinY();
      maxX = bounds.getMaxX();
      maxY = bounds.getMaxY();
   }

   synchronized void clearLists()
   {
      points = null;
      lines = null;
      areas = null;
   }

   /**
    * Edges are inclusive, so a query box whose minX equals this block's maxX, say both 10, still
    * counts as intersecting.
    */
   public boolean intersects(BoundingBox area)
   {
      return
      area.getMinX() <= maxX &&
      area.getMaxX() >= minX &&
      area.getMinY() <= maxY &&
      area.getMaxY() >= minY;
   }

   /**
    * Unlike lines and areas, points are filtered only by the query box, never by scale.
    */
   void visitPoints(double scale, double cacheMinX, double cacheMinY, double cacheMaxX, double cacheMaxY, ElementVisitor visitor)
   {
      for (Shape2 e: getPoints()) {
         if (e.intersects(cacheMinX, cacheMinY, cacheMaxX, cacheMaxY)) {
            visitor.visit(e);
         }
      }
   }

   void visitLines(double scale, double cacheMinX, double cacheMinY, double cacheMaxX, double cacheMaxY, ElementVisitor visitor)
   {
      // The block is skipped only when scale exceeds both limits; with minScale 2 and maxScale 5,
      // scale 10 returns here while scale 4 goes on.
      if (minScale < scale && maxScale < scale) return;
      visitList(scale, cacheMinX, cacheMinY, cacheMaxX, cacheMaxY, visitor, getLines());
   }

   void visitAreas(double scale, double cacheMinX, double cacheMinY, double cacheMaxX, double cacheMaxY, ElementVisitor visitor)
   {
      if (minScale < scale && maxScale < scale) return;
      visitList(scale, cacheMinX, cacheMinY, cacheMaxX, cacheMaxY, visitor, getAreas());
   }

   private void visitList(double scale, double cacheMinX, double cacheMinY, double cacheMaxX, double cacheMaxY, ElementVisitor visitor, List<Shape2> listOfFeatures)
   {
      for (Shape2 e: listOfFeatures) {
         // the walk stops at the first feature smaller than the scale in both directions
         Bounded eb = e.getBounds();
         // Both sides must be below scale: at scale 5 a shape 3 wide and 8 high is still tested,
         // but a 3 by 4 one ends the walk.
         if (eb.getWidth() < scale && eb.getHeight() < scale) return;
         if (e.intersects(cacheMinX, cacheMinY, cacheMaxX, cacheMaxY)) {
            visitor.visit(e);
         }
      }
   }

   /**
    * Each getter is synchronized and loads first, so callers get non-null lists even after
    * clearLists.
    */
   private synchronized List<Shape2> getPoints()
   {
      loadFeatures();
      return points;
   }

   private synchronized List<Shape2> getLines()
   {
      loadFeatures();
      return lines;
   }

   private synchronized List<Shape2> getAreas()
   {
      loadFeatures();
      return areas;
   }

   private synchronized void loadFeatures()
   {
      // A null areas list marks the block as unloaded; clearLists nulls all three together, so
      // testing one suffices.
      if (areas == null) {
         // All three lists are created before reading, so a failed or partial read still leaves
         // them non-null and no reload happens until clearLists.
         points = new ArrayList<Shape2>();
         lines = new ArrayList<Shape2>();
         areas = new ArrayList<Shape2>();
         try (BinaryReader reader = new MappedFileReader(file, true)) {
            reader.seek(recordOffset);
            for (int i = count; i-- > 0;) {
               Shape2 element = BoundingBoxCodec.readShape(reader);
               addFeature(element);
            }
         }
         catch (IOException ignored) {
            // the lists keep whatever was read before the failure
         }
      }
   }

   private void addFeature(Shape2 element)
   {
      // Kinds missing from GeometryKindMap map to 0 and reach the default branch; that unchecked
      // exception escapes loadFeatures and leaves the lists partly filled.
      switch(GeometryKindMap.ordinalMap[element.getKind().ordinal()]) {
         case 1: {
            points.add(element);
            break;
         }
         case 2: {
            lines.add(element);
            break;
         }
         case 3: {
            areas.add(element);
            break;
         }
         default: throw new UnsupportedOperationException(kindPrefix + element.getKind());
      }
   }


}
