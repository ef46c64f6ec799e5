/*
 * Simplifies each received shape with the given tolerance and factory and adds the result to the
 * shared PathCollector, which drops null results and results with fewer than two points.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class ToleranceCallback implements ItemConsumer<Shape2> {

final PathCollector result;
final GeometryFactory context;
final double tolerance;
final MultiLineString outer;

ToleranceCallback(final MultiLineString outer, final PathCollector result, final GeometryFactory context, final double tolerance) {
  this.outer = outer;
  this.result = result;
  this.context = context;
  this.tolerance = tolerance;
}

@Override
public void accept(final Shape2 target) {
  result.addPath(target.simplify(context, tolerance));
};
}
