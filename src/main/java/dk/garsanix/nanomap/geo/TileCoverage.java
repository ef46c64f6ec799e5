/*
 * Groups coverage boxes by zoom level and keeps each level's list merged. Every added box becomes
 * a single-id CoverageCell, and the level is then merged until no two cells' bounds, scaled by
 * 1.1, intersect. toTable writes the datum description and one entry per cell with its zoom. build
 * runs a CoverageBuilder over a fresh instance and returns that table.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.proj.MapScale;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Records where there is data, at which zoom level. Coverage bounding boxes
 * are grouped by zoom level and overlapping ones are merged.
 *
 */
public class TileCoverage {

  private static final String[] keys;
  static {
    keys = new String[] {
      decode("")
      ,
      decode("")
    };
  }

  // XOR-decodes a stored string constant
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 77;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 67;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 64;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }

  /**
   * Floors the zoom computed from the pixel density before clamping, so for example 7.9 becomes
   * level 7.
   */
  public static int toZoomLevel(double density) {
    return MapScale.clampZoom((int) Math.floor(MapScale.pixelDensityToZoom(density)));
  }

  /**
   * A null builder yields a table with the datum and an empty entry list.
   */
  public static JsonSettings build(DatumId crs, CoverageBuilder coverageBuilder) {
    TileCoverage coverage = new TileCoverage(crs);
    if (coverageBuilder != null) {
      coverageBuilder.visit(coverage);
    }
    return coverage.toTable();
  }

  private final Projection projection;
  /**
   * Maps each zoom level to its merged cells; iterating the HashMap gives no defined level order
   * in the output.
   */
  private final Map<Integer,List<CoverageCell>> buckets = new HashMap<Integer,List<CoverageCell>>();
  
  public TileCoverage(DatumId crs) {
    super();
    projection = ProjectionRegistry.getProjection(crs);
  }

  public DatumId getCrs() {
    return projection.getDatum();
  }

  public Projection getProjection() {
    return projection;
  }

  public JsonSettings toTable() {
    JsonSettings table = new JsonSettings();	  
    table.putString(keys[1], projection.getDatum().describe());
    table.putCollection(keys[0], collectEntries());
    return table;
  }

  public int minZoom() {
    int min = Integer.MAX_VALUE;
    for (Entry<Integer,List<CoverageCell>> entry : buckets.entrySet()) {
      if (entry.getValue().size() > 0) {
        min = Math.min(min, entry.getKey());
      }
    }
    // With no non-empty level the result is 0, not MAX_VALUE.
    return min < Integer.MAX_VALUE ? min : 0;
  }

  public void addAtScale(String id, BoundingBox geographicBounds, double scale) {
    if (geographicBounds != null) {
      addAtLevel(id, geographicBounds, toZoomLevel(scale));
    }
  }

  /**
   * A null box is ignored. Otherwise the level's list is created on first use, and merging runs
   * right away, so each list stays merged after every add.
   */
  public void addAtLevel(String id, BoundingBox geographicBounds, int level) {
    if (geographicBounds != null) {
      List<CoverageCell> bucket = buckets.get(level);
      if (bucket == null) {
        bucket = new ArrayList<CoverageCell>();
        buckets.put(level, bucket);
      }
      CoverageCell extent = new CoverageCell();
      extent.add(id, geographicBounds);
      bucket.add(extent);
      mergeAll(bucket);
    }
  }

  private List<JsonSettings> collectEntries() {
    List<JsonSettings> result = new ArrayList<JsonSettings>();
    for (Entry<Integer,List<CoverageCell>> entry : buckets.entrySet()) {
      for (CoverageCell coverage : entry.getValue()) {
        // Each cell is written with its level as the zoom value.
        result.add(coverage.toTable(entry.getKey()));
      }
    }
    return result;
  }

  private static void mergeAll(List<CoverageCell> coverages) {
    while (mergeOnce(coverages)) {
    
    }
  }

  /**
   * Merges the first intersecting pair it finds, puts the result at index i, removes j, and
   * returns true so mergeAll rescans from the start. Each merge shrinks the list by one, so
   * mergeAll terminates.
   */
  private static boolean mergeOnce(List<CoverageCell> coverages) {
    if (coverages.size() > 1) {
      for (int i = 0; i < coverages.size(); i++) {
        // The 1.1 factor also merges cells that are close but not touching. Example: two boxes 10
        // wide with a 0.8 gap each grow by 0.5 per side, so they overlap by 0.2 and merge.
        BoundingBox bounds = Geometry.scaleAroundCenter(coverages.get(i).getBounds(), 1.1);
        for (int j = i + 1; j < coverages.size(); j++) {
          BoundingBox testBounds = Geometry.scaleAroundCenter(coverages.get(j).getBounds(), 1.1);
          if (bounds.intersects(testBounds)) {
            CoverageCell merged = mergeEntries(coverages.get(i), coverages.get(j));
            coverages.set(i, merged);
            coverages.remove(j);
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Builds a fresh cell, so neither input is changed; counts for the same id are summed.
   */
  private static CoverageCell mergeEntries(CoverageCell... entries) {
    CoverageCell merged = new CoverageCell();
    for (CoverageCell entry : entries) {
      merged.absorb(entry);
    }
    return merged;
  }

}
