/*
 * Represents a closed polyline as coordinate arrays with precomputed edge deltas and evaluates it
 * as a parametric path. Factories build rectangles from bounding boxes or corner values, or copy
 * ring vertices through PointCollector; the constructor appends the first point when the last
 * differs, so the stored ring ends where it starts. getPoint treats the integer part of t as the
 * edge index and the fraction as the position along that edge, clamping outside that range.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.IndexedAxis;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.TieCache;
import dk.garsanix.nanomap.geometry2.RingCoordinates;

/**
 * Closed path interpolated linearly between a series of points.
 */
public class PolylinePath implements ParametricPath {
  private IndexedAxis ties;
  private double[] xs;
  private double[] ys;
  private double[] dxs;
  private double[] dys;
  private final static String errorMessage = "".intern();
  
  public static ParametricPath fromBoundingBox(BoundingBox envelope) {
    // Corners run min-min, max-min, max-max, min-max, counter-clockwise with y pointing up, and
    // the constructor closes the ring back to the first corner, giving four edges.
    return new PolylinePath(
        new DefaultPoint(envelope.getMinX(), envelope.getMinY()), 
        new DefaultPoint(envelope.getMaxX(), envelope.getMinY()),
        new DefaultPoint(envelope.getMaxX(), envelope.getMaxY()),
        new DefaultPoint(envelope.getMinX(), envelope.getMaxY()));
  }
  
  public static ParametricPath fromCorners(double minX, double minY, double maxX, double maxY) {
    return new PolylinePath(
        new DefaultPoint(minX, minY), 
        new DefaultPoint(maxX, minY),
        new DefaultPoint(maxX, maxY),
        new DefaultPoint(minX, maxY));
  }
  
  public static PolylinePath fromPointSource(RingCoordinates coords) {
    Point[] points = new Point[coords.size()];
    // The collector writes each vertex at its visit index, which is why the array is sized to
    // coords.size() beforehand.
    coords.forEachVertex(new PointCollector(points));
    return new PolylinePath(points);
  }
  
  public static PolylinePath fromEnvelope(BoundingBox envelope) {
    if (envelope == null) {
      // A null envelope yields null instead of throwing.
      return null;
    }
    return new PolylinePath(Envelope.corners(envelope));
  }
     
  public PolylinePath(Point...points) {
    /* close loop, if necessary */
    if (points != null && points.length != 0) {
      // When the first and last points differ, one extra slot holds a copy of the first point;
      // e.g. three triangle corners become four stored vertices and three edges.
      if (!points[0].equals(points[points.length - 1])) {
        this.xs = new double[points.length + 1];
        this.ys = new double[points.length + 1];
        for (int i = 0; i < points.length; i++) {
          this.xs[i] = points[i].getX();
          this.ys[i] = points[i].getY();
        }
        this.xs[this.xs.length - 1] = this.xs[0];
        this.ys[this.ys.length - 1] = this.ys[0];
      } else {
        this.xs = new double[points.length];
        this.ys = new double[points.length];
        for (int i = 0; i < points.length; i++) {
          this.xs[i] = points[i].getX();
          this.ys[i] = points[i].getY();
        }
      }
    } else {
      // A null or empty point list is rejected.
      throw new IllegalArgumentException(errorMessage);
    }
    
    this.ties = TieCache.uniformTies(0, this.xs.length - 1, 0);
    // Edge count is one less than the stored vertex count; a single point stays one vertex with no
    // edges, so getPoint always returns that point.
    this.dxs = new double[this.xs.length - 1];
    this.dys = new double[this.dxs.length];  
    for (int i = 0; i < this.dxs.length; i++) {
      this.dxs[i] = this.xs[i + 1] - this.xs[i];
      this.dys[i] = this.ys[i + 1] - this.ys[i];
    }
  }
  
  @Override
  public boolean getPoint(double t, MutablePoint point) {
    // On a rectangle, t = 1.5 selects edge 1 halfway, between the second and third corners.
    int lead = (int) t;
    double trail = t - lead;
    if (lead < 0) {
      point.setLocation(this.xs[0], this.ys[0]);
      return true;
    }
    if (lead < this.dxs.length) {
      point.setLocation(this.xs[lead] + trail * this.dxs[lead], 
          this.ys[lead] + trail * this.dys[lead]);
      return true;
    }
    point.setLocation(
        this.xs[this.xs.length - 1],
        this.ys[this.ys.length - 1]);
    return true;
  }

  @Override
  public IndexedAxis getTies() {
    return this.ties;
  }
}
