package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry2.VertexVisitor;

/**
 * Copies emitted vertices to an array.
 */
final class PointCollector implements VertexVisitor {
  final Point[] points;
  
  /**
   * Creates new PointCollector.
   * @param points target array
   */
  PointCollector(Point[] points) {
    this.points = points;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public void visitVertex(int index, double x, double y) {
    this.points[index] = new DefaultPoint(x, y);
  }
}
