/*
 * Starts the visitor chain that feeds a clipped projection shape into a PathAnalyser. Each polygon
 * goes to a RingVisitor, each ring to a SegmentForwarder, and each segment ends at the analyser
 * held here.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geometry2.Polygon;
import dk.garsanix.nanomap.util.ItemConsumer;

class BoundaryVisitor implements ItemConsumer<Polygon> {
  final BoundsReprojector reprojector;
  final PathAnalyser pathAnalyser;

  
  BoundaryVisitor(BoundsReprojector b, PathAnalyser p) {
    reprojector = b;
    pathAnalyser = p;
  }

  @Override
  public void accept(Polygon startRing) {
    startRing.forEachRing(new RingVisitor(BoundaryVisitor.this));
  }
}
