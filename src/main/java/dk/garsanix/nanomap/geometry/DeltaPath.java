/*
 * Builds a linearly interpolated parametric path over a RingCoordinates vertex list by
 * precomputing per-edge coordinate deltas. fromSource computes the deltas, optionally correcting
 * longitude jumps across the antimeridian, and getPoint uses the integer part of t as the edge
 * index and the fraction as the position along that edge.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.IndexedAxis;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.TieCache;
import dk.garsanix.nanomap.geometry2.RingCoordinates;

/**
 * A ParametricPath that interpolates linearly along the path
 * outlined by a RingCoordinates record. 
 */
public class DeltaPath implements ParametricPath {
  private IndexedAxis ties;
  private RingCoordinates source;
  private double[] dxs;
  private double[] dys;
  
  /**
   * @param wrapLongitude set to wrap longitude coordinate values angularly
   * @param source source path vertices
   * @return new instance
   */
  public static DeltaPath fromSource(boolean wrapLongitude, 
      RingCoordinates source) {
    // One delta per consecutive vertex pair, so a source of n vertices gives n-1 edges.
    double[] dxs = new double[source.size() - 1];
    double[] dys = new double[dxs.length];
    
    for (int i = 0; i < dxs.length; i++) {
      dxs[i] = source.getX(i + 1) - source.getX(i);
      if (wrapLongitude) {
        // Wrapping takes the shorter way round: going from 170 to -170 the raw delta is -340,
        // which becomes 20.
        if (dxs[i] > 180.0) {
          dxs[i] -= 360.0;
        } else if (dxs[i] < -180.0) {
          dxs[i] = 360.0 + dxs[i];
        }
      }
      dys[i] = source.getY(i + 1) - source.getY(i);
    }
    return new DeltaPath(source, dxs, dys);
  }
  
  private DeltaPath(RingCoordinates source, double[] deltaX,
      double[] deltaY) {
    this.ties = TieCache.uniformTies(0, source.size() - 1, 0);
    this.source = source;
    this.dxs = deltaX;
    this.dys = deltaY;
  }
  
  @Override
  public boolean getPoint(double t, MutablePoint point) {
    // The cast truncates toward zero, so t = 2.25 selects edge 2 at a quarter of its length.
    int lead = (int) t;
    double trail = t - lead;
    
    if (lead < 0) {
      point.setLocation(this.source.getX(0), this.source.getY(0));
    } else if (lead < this.dxs.length) {
      point.setLocation(this.source.getX(lead) + trail * this.dxs[lead], 
          this.source.getY(lead) + trail * this.dys[lead]);
    } else {
      // Any t at or past the last edge index clamps to the final vertex.
      point.setLocation(
          this.source.getX(this.source.size() - 1),
          this.source.getY(this.source.size() - 1));
    }
    return true;
  }

  @Override
  public IndexedAxis getTies() {
    return this.ties;
  }
}
