/*
 * Forwards each visited point of a Shape2 to the path sink as a lineTo call; begin and end on the
 * sink are left to the caller.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.vector.layer.PathSink;

class PointForwarder implements PointVisitor {
  
  final PathSink visitor;
  final Shape2 outer;

  @Override
  public void visitPoint(final double x, final double y) {
    visitor.lineTo(x, y);
  }

  PointForwarder(final Shape2 collection, final PathSink visitor) {
    outer = collection;
    this.visitor = visitor;
  }
}
