/*
 * Buffers one ring of a Polygon by minDist and adds the result to a shared ResultBuffer, which
 * drops null results and shapes of one point or fewer. Polygon.buffer runs it over every ring
 * before building its result from the buffer.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class BufferConsumer implements ItemConsumer<Shape2> {
    final GeometryFactory context;
    final double minDist;
    final ResultBuffer result;
    final Polygon owner;

    BufferConsumer(Polygon owner, GeometryFactory context, double minDist, ResultBuffer result) {
        this.owner = owner;
        this.context = context;
        this.minDist = minDist;
        this.result = result;
    }

    @Override
    public void accept(Shape2 shape) {
        Shape2 buffered = shape.buffer(context, minDist);
        result.add(buffered);
    }
}
