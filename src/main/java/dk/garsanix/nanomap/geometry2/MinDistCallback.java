/*
 * Buffers each received shape by minDist with the given factory and adds the result to the shared
 * PathCollector, which drops null results and results with fewer than two points.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class MinDistCallback implements ItemConsumer<Shape2> {

final PathCollector result;
final GeometryFactory context;
final double minDist;
final MultiLineString outer;

MinDistCallback(final MultiLineString outer, final PathCollector result, final GeometryFactory context, final double minDist) {
  this.outer = outer;
  this.result = result;
  this.context = context;
  this.minDist = minDist;
}

@Override
public void accept(final Shape2 target) {
  result.addPath(target.buffer(context, minDist));
};
}
