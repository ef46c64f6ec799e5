/*
 * Buffers each received polygon by minDist with the given factory and adds the result to the
 * shared GeometryCollector, which skips null results so only produced polygons are kept.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class MinDistGeometryCallback implements ItemConsumer<Polygon> {

final GeometryCollector result;
final GeometryFactory context;
final double minDist;
final MultiPolygon outer;

MinDistGeometryCallback(final MultiPolygon outer, final GeometryCollector result, final GeometryFactory context, final double minDist) {
  this.outer = outer;
  this.result = result;
  this.context = context;
  this.minDist = minDist;
}

@Override
public void accept(final Polygon geometry) {
  result.addGeometry(geometry.buffer(context, minDist));
};
}
