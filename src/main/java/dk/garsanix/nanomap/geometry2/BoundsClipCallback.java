/*
 * Clips each received shape to the bounding box with the given factory and collects the visible
 * pieces into a PathCollector shared across all shapes.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.util.ItemConsumer;

class BoundsClipCallback implements ItemConsumer<Shape2> {

final PathCollector result;
final GeometryFactory context;
final BoundingBox bounds;
final MultiLineString outer;

BoundsClipCallback(final MultiLineString outer, final PathCollector result, final GeometryFactory context, final BoundingBox bounds) {
  this.outer = outer;
  this.result = result;
  this.context = context;
  this.bounds = bounds;
}

@Override
public void accept(final Shape2 target) {
  // drainTo ignores a null clip result, and addPath drops pieces with fewer than two points, so a
  // shape clipped away entirely adds nothing.
  result.drainTo(target.clipPath(context, bounds));
};
}
