/*
 * Middle link of the boundary chain: it walks every segment of a ring through a SegmentForwarder.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geometry2.Shape2;
import dk.garsanix.nanomap.util.ItemConsumer;

class RingVisitor implements ItemConsumer<Shape2> {
  final BoundaryVisitor boundaryVisitor;

  
  RingVisitor(BoundaryVisitor g) {
    boundaryVisitor = g;
  }

  @Override
  public void accept(Shape2 startRing) {
    // The false flag is passed through to forEachSegment unchanged.
    startRing.forEachSegment(new SegmentForwarder(RingVisitor.this), false);
  }
}
