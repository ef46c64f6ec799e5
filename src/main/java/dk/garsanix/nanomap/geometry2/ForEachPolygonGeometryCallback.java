/*
 * For each polygon it receives, calls that polygon's forEachPolygon with the wrapped consumer, so
 * the consumer gets every polygon each one reports.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class ForEachPolygonGeometryCallback implements ItemConsumer<Polygon> {

final ItemConsumer consumer;
final MultiPolygon outer;

ForEachPolygonGeometryCallback(final MultiPolygon outer, final ItemConsumer consumer) {
  this.outer = outer;
  this.consumer = consumer;
}

@Override
public void accept(final Polygon geometry) {
  geometry.forEachPolygon(consumer);
}
};
