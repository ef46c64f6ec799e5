/*
 * Joins several boundables into one box for the requested projection, computing it again on every
 * call.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.Projection;

final class UnionBoundable implements Boundable
{
  final Boundable[] boundables;
  UnionBoundable(Boundable[] boundables) {
    this.boundables = boundables;
  }
  @Override
  public BoundingBox boundsFor(Projection projection) {
    BoundsAccumulator accumulator = new BoundsAccumulator();
    // Null members and null bounds are skipped. If none contribute, the result is null, and bounds
    // that all collapse to one spot give a point rather than an envelope.
    for (Boundable boundable : boundables)
      if (boundable != null)
        accumulator.addBounds(boundable.boundsFor(projection));
    return accumulator.build();
  }
}
