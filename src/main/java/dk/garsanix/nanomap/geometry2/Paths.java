/*
 * Static entry points for geometry work. They include null-tolerant wrappers that simplify,
 * buffer, enumerate, hit-test and measure a Geometry, builders for a rectangular Polygon, and
 * factories that wrap a box, a scale, a projection or a list of operations as Operation objects.
 * The geometry helpers return null, false or nothing for a null input. The overloads without a
 * factory parameter use PoolingGeometryFactory.shared().
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.util.ItemConsumer;

public class Paths {

  /**
   * Filled once in the static initializer; each of the three Operation factories below passes a
   * different entry as its first constructor argument.
   */
  private static final String[] lookupStrings;

  static {
    lookupStrings = new String[3];
    lookupStrings[0] = decode("");
    lookupStrings[1] = decode("");
    lookupStrings[2] = decode("");
  }

  // reverses the XOR encoding of the string constants
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      final int key;
      switch (index % 5) {
        case 0:
          key = 31;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 75;
          break;
        case 3:
          key = 34;
          break;
        default:
          key = 116;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  // simplifies with a tolerance relative to the smaller side of the geometry's bounds
  public static Geometry simplifyByRatio(final Geometry outer, final double toleranceRatio) {
    if (outer == null) {
      return null;
    }
    final BoundingBox envelope = outer.getBounds();

    // The tolerance scales with the narrower side of the bounds. Example: bounds 200 wide and 50
    // high with ratio 0.01 give 50 * 0.01 = 0.5; a zero-width or zero-height extent gives a
    // tolerance of 0.
    final double size = Math.min(envelope.getWidth(), envelope.getHeight());
    final double maxDeviation = size * toleranceRatio;
    return outer.simplify(PoolingGeometryFactory.shared(), maxDeviation);
  }

    /**
     * Builds a closed rectangular polygon from the bounds.
     * @return a Polygon of rectangular shape
     */
    public static Polygon rectangle(final BoundingBox a) {
      // Null bounds give null, through the overload below.
      return rectangle(PoolingGeometryFactory.shared(), a);
    }
    
    public static Polygon rectangle(final GeometryFactory factory, final BoundingBox a) {
      if (a == null)
        return null;
      // Five corner points: min/min, max/min, max/max, min/max, then min/min again, so the outline
      // ends on its start and is closed.
      return factory.polygonFrom(
          a.getMinX(), a.getMinY(), 
          a.getMaxX(), a.getMinY(), 
          a.getMaxX(), a.getMaxY(), 
          a.getMinX(), a.getMaxY(), 
          a.getMinX(), a.getMinY()
      );
    }
  
  
  public static Operation clipToBox(final BoundingBox bounds) {
    return new BoundsOperation(lookupStrings[2], bounds);
  }
  
  public static Operation scaleTransform(final double scale) {
    return new BufferOperation(lookupStrings[1], scale);
  }
  
  public static Operation projectionTransform(final Transformation tfm) {
    return new TransformOperation(lookupStrings[0], tfm.getOperation());
  }
  
  public static Operation compose(final Operation... operations) {
    // The varargs array is stored by reference, so later writes to an array the caller passed in
    // show through in the composite.
    return new CompositeTransform(operations);
  }
  
  public static Geometry decimatePath(final GeometryFactory factory, final Geometry outer, final double distance) {
    if (outer == null) {
      return null;
    }
    // Delegates to the geometry's buffer, the same call the MinDist callbacks make per shape.
    return outer.buffer(factory, distance);
  }

  public static void emitPaths(final Geometry outer, final ItemConsumer<Shape2> consumer) {
    if (outer == null) {
      return;
    }
    outer.forEachShape(consumer);
  }

  public static void emitGeometries(final Geometry outer, final ItemConsumer<Polygon> consumer) {
    if (outer == null) {
      return;
    }
    outer.forEachPolygon(consumer);
  }

  public static boolean containsPoint(final MultiPolygon outer, final double x, final double y) {
    // A null multipolygon contains no point.
    return outer != null ? outer.contains(x, y) : false;
  }
  
  public static BoundingBox boundsOf(final Geometry outer) {
    // Null geometry has no bounds, so null is returned.
    return outer != null ? outer.getBounds() : null;
  }
}
