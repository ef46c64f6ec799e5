package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;

/**
 * The control points of circles and corridors, as the geometry transforms of this package read them: those of
 * {@link CircleToPoints}.
 */
final class GeometryTransforms {

  private GeometryTransforms() {
  }

  /** @return the circle's center and its periphery point */
  static Point[] circlePoints(CircleGeometry circle) {
    return CircleToPoints.toPoints(circle);
  }

  /** @return the points of the corridor's center line */
  static Point[] corridorPoints(CorridorGeometry corridor) {
    return CircleToPoints.toPoints(corridor);
  }

  /** @return the points of the corridor's center line */
  static Point[] corridorToPoints(CorridorGeometry corridor) {
    return CircleToPoints.toPoints(corridor);
  }
}
