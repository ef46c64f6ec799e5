/*
 * Point filter used when clipping multipoints: only points inside the bounds reach the builder, so
 * its finish returns null when none survive.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;

class BoundsFilterVisitor implements PointVisitor {

final BoundingBox bounds;
final ClippedPathBuilder target;
final MultiPoint outer;

BoundsFilterVisitor(final MultiPoint outer, final BoundingBox bounds, final ClippedPathBuilder target) {
  this.outer = outer;
  this.bounds = bounds;
  this.target = target;
}

@Override
public void visitPoint(final double x, final double y) {
  if (bounds.contains(x, y)) {
    target.addPoint(x, y);
  }
};
}
