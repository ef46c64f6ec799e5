package dk.garsanix.nanomap.geo;

/**
 * Interface for instances that can calculate distance between two points.
 *
 */
public interface DistanceFunction {
  double distance(Point p1, Point p2);
}
