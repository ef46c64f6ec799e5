/*
 * Feeds each visited point to the boundary clipper as the next line endpoint; Polyline.clipPath
 * brackets the traversal with begin and end.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.math.BoundaryClipper;

class ClipVisitor implements PointVisitor {

final BoundaryClipper clippingOp;
final Polyline outer;

ClipVisitor(final Polyline outer, final BoundaryClipper clippingOp) {
  this.outer = outer;
  this.clippingOp = clippingOp;
}

@Override
public void visitPoint(final double x, final double y) {
  clippingOp.lineTo(x, y);
};
}
