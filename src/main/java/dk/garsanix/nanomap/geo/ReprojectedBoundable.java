/*
 * Gives bounds known in one source projection, reprojected on demand into whichever projection is
 * requested.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.Projection;

final class ReprojectedBoundable implements Boundable
{
  final Projection sourceProjection;
  final BoundingBox sourceBounds;
  
  ReprojectedBoundable(Projection sourceProjection, BoundingBox sourceBounds) {
    this.sourceProjection = sourceProjection;
    this.sourceBounds = sourceBounds;
  }

  @Override
  public BoundingBox boundsFor(Projection destProjection) {
    // A null or equal target returns the source bounds unchanged; any other target reprojects
    // again on every call, which is why Boundables.forProjection wraps this in a cache.
    return destProjection == null || sourceProjection.equals(destProjection)
      ? sourceBounds
      : BoundsReprojector.reprojectWith(sourceBounds, sourceProjection, destProjection);
  }
}
