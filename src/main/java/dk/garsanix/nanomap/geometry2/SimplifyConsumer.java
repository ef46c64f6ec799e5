/*
 * Simplifies one ring of a Polygon with the given tolerance and adds the result to a shared
 * ResultBuffer, which drops null results and shapes of one point or fewer. Polygon.simplify runs
 * it over every ring.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class SimplifyConsumer implements ItemConsumer<Shape2> {
    final GeometryFactory context;
    final double tolerance;
    final ResultBuffer result;
    final Polygon owner;

    SimplifyConsumer(Polygon owner, GeometryFactory context, double tolerance, ResultBuffer result)
    {
        this.owner = owner;
        this.context = context;
        this.tolerance = tolerance;
        this.result = result;
    }

    @Override
    public void accept(Shape2 shape) {
        Shape2 simplified = shape.simplify(context, tolerance);
        result.add(simplified);

    }
}
