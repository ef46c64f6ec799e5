/*
 * Simplifies each received polygon with the given tolerance and factory and adds the result to the
 * shared GeometryCollector, which skips null results, so only polygons that come back non-null are
 * collected.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class ToleranceGeometryCallback implements ItemConsumer<Polygon> {

final GeometryCollector result;
final GeometryFactory context;
final double tolerance;
final MultiPolygon outer;

ToleranceGeometryCallback(final MultiPolygon outer, final GeometryCollector result, final GeometryFactory context,
    final double tolerance) {
  this.outer = outer;
  this.result = result;
  this.context = context;
  this.tolerance = tolerance;
}

@Override
public void accept(final Polygon geometry) {
  result.addGeometry(geometry.simplify(context, tolerance));
}
};
