/*
 * Remembers another Boundable's result for each projection. The first boundsFor call for a
 * projection computes and stores the bounds, and later calls return the stored value, even when
 * that value is null.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.Projection;
import java.util.Map;

final class CachingBoundable implements Boundable
{
  final Map boundsByProjection;
  final Boundable boundable;
  
  CachingBoundable(Map boundsByProjection, Boundable boundable) {
    this.boundsByProjection = boundsByProjection;
    this.boundable = boundable;
  }

  @Override
  public BoundingBox boundsFor(Projection projection) {
    synchronized (boundsByProjection) {
      BoundingBox bounds = (BoundingBox) boundsByProjection.get(projection);
      // containsKey tells a cached null apart from a missing entry, so a projection whose bounds
      // are null is still computed only once.
      if (bounds == null && !boundsByProjection.containsKey(projection)) {
        bounds = boundable.boundsFor(projection);
        boundsByProjection.put(projection, bounds);
      }
      return bounds;
    }
  }
}
