/*
 * Clips one ring of a Polygon against a box and passes the result to a shared ResultBuffer. The
 * buffer drops null results and shapes of one point or fewer. Polygon.clip runs it over every ring
 * and then asks the buffer for the final Polygon.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.util.ItemConsumer;

class ClipConsumer implements ItemConsumer<Shape2> {
    final ResultBuffer result;
    final GeometryFactory context;
    final BoundingBox bounds;
    final Polygon owner;

    ClipConsumer(Polygon owner, ResultBuffer result, GeometryFactory context, BoundingBox bounds)
    {
        this.owner = owner;
        this.result = result;
        this.context = context;
        this.bounds = bounds;
    }

    @Override
    public void accept(Shape2 shape) {
        result.add(shape.clip(context, bounds));
    }
}
