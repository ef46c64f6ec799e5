/*
 * Routes each shape into the owning PathCollector, whose addPath discards null shapes and shapes
 * with fewer than two points.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

class CollectorCallback implements ItemConsumer<Shape2> {

final PathCollector outer;

CollectorCallback(final PathCollector outer) {
  this.outer = outer;
}

@Override
public void accept(final Shape2 path) {
  outer.addPath(path);
};
}
