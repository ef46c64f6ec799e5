/*
 * Returns the same bounds whatever projection is asked for; Boundables uses it when no native
 * projection is given.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.Projection;

final class FixedBoundable implements Boundable
{
  final BoundingBox sourceBounds;
  FixedBoundable(BoundingBox sourceBounds) {
    this.sourceBounds = sourceBounds;
  }
  @Override
  public BoundingBox boundsFor(Projection destProjection) {
    return sourceBounds;
  }
}
