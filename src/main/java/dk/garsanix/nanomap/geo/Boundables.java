package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.Projection;
import java.util.HashMap;

/**
 * Factories to create new Boundable implementations.
 */
public class Boundables
{
  static Boundable fixed(BoundingBox bounds) {
    return new FixedBoundable(bounds);
  }

  /**
   * Returns a cached implementation of the given boundable.
   *
   * @param boundable the boundable to cache
   * @return a new caching boundable, wrapping the original
   */
  public static Boundable cached(Boundable boundable) {
    HashMap map = new HashMap<>();
    return new CachingBoundable(map, boundable);
  }
  
  public static Boundable forProjection(BoundingBox nativeBounds, Projection nativeProjection) {
    if (nativeProjection != null) {
      Boundable boundable = new ReprojectedBoundable(nativeProjection, nativeBounds);
      return Boundables.cached(boundable);
    }
    else
      return Boundables.fixed(nativeBounds);
  }

  public static Boundable union(Boundable[] boundables) {
    return new UnionBoundable(boundables);
  }
}
