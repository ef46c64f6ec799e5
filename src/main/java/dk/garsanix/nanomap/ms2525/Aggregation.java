package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.Point;

/**
 * Turns the control points of a graphic into one length.
 */
public enum Aggregation {

  /** the mean geodesic length of the segments between successive points; with overlap, the closing one too */
  Average {
    @Override
    public double aggregate(boolean isOverlapping, Point... points) {
      int count = 0;
      double sum = 0;
      for (int i = 1; i < points.length; i++) {
        sum += GeodesicLine.createLine(points[i - 1], points[i]).getDistance();
        count++;
      }
      if (isOverlapping && points.length > 2) {
        sum += GeodesicLine.createLine(points[points.length - 1], points[0]).getDistance();
        count++;
      }
      return count > 0 ? sum / count : 0;
    }
  };

  public abstract double aggregate(boolean isOverlapping, Point... points);
}
