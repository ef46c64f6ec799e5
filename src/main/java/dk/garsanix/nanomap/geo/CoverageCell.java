/*
 * One merged coverage area: per-id counts plus the accumulated extent of all boxes added or
 * absorbed. toTable emits it with its zoom level as a JSON-style table.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.util.BoundingBoxUtils;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

class CoverageCell {
  private final Map<String,Integer> counts = new HashMap<String,Integer>();
  /**
   * Grows with each added box and with the extent of each absorbed cell; getBounds builds it on
   * demand.
   */
  BoundsAccumulator extent = new BoundsAccumulator();
  private static final String[] keys;
  static {
    keys = new String[] {
      decode("")
      ,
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
      // The XOR key cycles through five values by character position, so position 5 uses the same
      // key as position 0.
      switch (i % 5) {
        case 0:
          key = 8;
          break;
        case 1:
          key = 88;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 78;
          break;
        default:
          key = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }

  /**
   * Adds the other cell's built extent and sums its counts into this cell; the other cell is not
   * modified.
   */
  public void absorb(CoverageCell other) {
    extent.addBounds(other.extent.build());
    for (Entry<String,Integer> e : other.counts.entrySet()) {
      increment(e.getKey(), e.getValue());
    }
  }

  public void add(String id, BoundingBox bounds) {
    increment(id, 1);
    extent.addBounds(bounds);
  }

  /**
   * A missing id starts from 0. Example: two add("a", …) calls and then absorbing a cell with a=3
   * leaves a at 5.
   */
  private void increment(String id, int i) {
    Integer count = counts.get(id);
    counts.put(id, (count == null ? 0 : count) + i);
  }

  JsonSettings countsToTable() {
    JsonSettings nested =  new JsonSettings();
    for (Entry<String,Integer> e : counts.entrySet()) {
      nested.putInt(e.getKey(), e.getValue());
    }
    return nested;
  }

  /**
   * keys[1] receives the bounds corners, keys[2] the zoom and keys[0] the nested per-id counts.
   */
  JsonSettings toTable(int zoom) {
    JsonSettings result = new JsonSettings();
    result.putDoubles(keys[1], BoundingBoxUtils.cornersOf(getBounds()));
    result.putInt(keys[2], zoom);
    result.put(keys[0], countsToTable());
    return result;
  }

  public BoundingBox getBounds() {
    return extent.build();
  }

}
