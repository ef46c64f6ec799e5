/*
 * Last link of the boundary chain: it passes each visited edge to the PathAnalyser through the
 * ring and polygon visitors' back-references.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geometry2.SegmentVisitor;

class SegmentForwarder implements SegmentVisitor {
  final RingVisitor ringVisitor;

  
  SegmentForwarder(RingVisitor s) {
    ringVisitor = s;
  }

  @Override
  public void visitEdge(int index, double x1, double y1, double x2, double y2) {
    ringVisitor.boundaryVisitor.pathAnalyser.addSegment(x1, y1, x2, y2);
  }
}
