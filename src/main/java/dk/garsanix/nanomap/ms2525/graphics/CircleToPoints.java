package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;

/**
 * The control points tactical graphics are built from, for geometries that are not given as points.
 */
public final class CircleToPoints {

  /** Applied to a multipoint geometry before its points are read; the identity. */
  public static final GeometryTransform preTransform = new IdentityTransform();

  /** Applied to a multipoint geometry after {@link #preTransform}; the identity. */
  public static final GeometryTransform postTransform = new IdentityTransform();

  private CircleToPoints() {
  }

  /** @return the points of the corridor's center line */
  public static Point[] toPoints(CorridorGeometry corridor) {
    return corridor.getCenterPoints().toArray();
  }

  /** @return the points of the corridor's center line, as {@link #toPoints(CorridorGeometry)} */
  public static Point[] corridorPoints(CorridorGeometry corridor) {
    return toPoints(corridor);
  }

  /** @return the circle's center and its periphery point */
  public static Point[] toPoints(CircleGeometry circle) {
    return new Point[] { circle.getCenter(), circle.getPeripheryPoint() };
  }
}
