/*
 * Replays each received polygon into the shared path sink through the polygon's visit method, so
 * every part of a MultiPolygon reaches the same sink.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.util.ItemConsumer;

class VisitGeometryCallback implements ItemConsumer<Polygon> {

  final PathSink visitor;
  final MultiPolygon outer;

  VisitGeometryCallback(final MultiPolygon outer, final PathSink visitor) {
    this.outer = outer;
    this.visitor = visitor;
  }

  @Override
  public void accept(final Polygon geometry) {
    geometry.visit(visitor);
  };
}
