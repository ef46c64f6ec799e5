/*
 * Replays each received shape into the shared path sink through the shape's visit method, so every
 * line of a MultiLineString reaches the same sink.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.util.ItemConsumer;

class VisitCallback implements ItemConsumer<Shape2> {

final PathSink visitor;
final MultiLineString outer;

VisitCallback(final MultiLineString outer, final PathSink visitor) {
  this.outer = outer;
  this.visitor = visitor;
}

@Override
public void accept(final Shape2 path) {
  path.visit(visitor);
};
}
