/*
 * For each polygon it receives, hands every shape of that polygon to the wrapped consumer, turning
 * a stream of polygons into a stream of shapes.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class AddGeometryCallback implements ItemConsumer<Polygon> {

final ItemConsumer consumer;
final MultiPolygon outer;

AddGeometryCallback(final MultiPolygon outer, final ItemConsumer consumer) {
  this.outer = outer;
  this.consumer = consumer;
}

@Override
public void accept(final Polygon geometry) {
  geometry.forEachShape(consumer);
}
;
}
