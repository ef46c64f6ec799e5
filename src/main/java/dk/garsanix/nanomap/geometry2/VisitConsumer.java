/*
 * Appends each ring of a Polygon to a PathSink; Polygon.visit calls end() once after the last ring
 * has been appended.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.vector.layer.PathSink;
import dk.garsanix.nanomap.util.ItemConsumer;

class VisitConsumer implements ItemConsumer<Shape2> {
    final PathSink visitor;
    final Polygon owner;

    VisitConsumer(Polygon owner, PathSink visitor) {
        this.owner = owner;
        this.visitor = visitor;
    }

    @Override
    public void accept(Shape2 shape) {
        shape.appendTo(visitor);
    }
}
