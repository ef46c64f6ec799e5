/*
 * Filter that accepts a polygon when it contains the point (x, y) fixed at construction, for
 * finding which part of a multipolygon holds that point.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.Filter;

class PointInBoundsPredicate implements Filter<Polygon> {

final double x;
final double y;
final MultiPolygon outer;

PointInBoundsPredicate(final MultiPolygon outer, final double x, final double y) {
  this.outer = outer;
  this.x = x;
  this.y = y;
}

@Override
public boolean test(final Polygon geometry) {
  return geometry.contains(x, y);
}
;
}
