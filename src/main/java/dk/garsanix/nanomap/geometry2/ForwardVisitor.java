/*
 * Forwards each visited point of a MultiPoint to the path sink as a lineTo call; begin and end are
 * left to the caller.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.vector.layer.PathSink;

class ForwardVisitor implements PointVisitor {

final PathSink visitor;
final MultiPoint outer;

ForwardVisitor(final MultiPoint outer, final PathSink visitor) {
  this.outer = outer;
  this.visitor = visitor;
}

@Override
public void visitPoint(final double x, final double y) {
  visitor.lineTo(x, y);
};
}
