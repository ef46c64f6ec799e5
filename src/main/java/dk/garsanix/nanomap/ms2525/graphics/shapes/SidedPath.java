/*
 * Runs a sided stroker, sized by the calculator, over the corners of an open sequence of two or
 * more points and keeps the resulting path. Null input or a shorter array gives null.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

public class SidedPath {
  private ParametricPath path;

  public static SidedPath create( ScoreCalculator scoreFunc, Point ... points) {
    if( points == null || points.length < 2 )
      return null;

    return new SidedPath( scoreFunc, points);
  }

  private SidedPath( ScoreCalculator scoreFunc, Point ... points) {
    double height = scoreFunc.evaluate( points);
    SidedStroker ss = new SidedStroker( height);
    MultipointGeometrySupport multipoint = MultipointGeometrySupport.create( points);
    multipoint.applyCorners( ss);
    // The path is read only after applyCorners has fed the stroker.
    this.path = ss.getPath();
  }

  public ParametricPath getPath() { return this.path; }
}
