/*
 * Clips each received polygon to the bounding box with the given factory and gathers the results
 * into one shared GeometryCollector.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.util.ItemConsumer;

class BoundsClipGeometryCallback implements ItemConsumer<Polygon> {

final GeometryCollector result;
final GeometryFactory context;
final BoundingBox bounds;
final MultiPolygon outer;

BoundsClipGeometryCallback(final MultiPolygon outer, final GeometryCollector result, final GeometryFactory context,
    final BoundingBox bounds) {
  this.outer = outer;
  this.result = result;
  this.context = context;
  this.bounds = bounds;
}

@Override
public void accept(final Polygon geometry) {
  // A null clip result is skipped by addGeometry, so the collector only holds polygons that came
  // back from the clip.
  result.addGeometry(geometry.clip(context, bounds));
}
};
