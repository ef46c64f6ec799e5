/*
 * Strokes an open point sequence with a double-sided stroker whose height comes from the
 * calculator. The stroker's combined path and its list of side lines are kept. create rejects null
 * input or fewer than two points.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.List;

public class DoubleSidedPath {
  private ParametricPath path;
  private List<GeodesicLine> sideLines;

  public static DoubleSidedPath create( ScoreCalculator scoreFunc, Point ... points) {
    if( points == null || points.length < 2 )
      return null;

    return new DoubleSidedPath( scoreFunc, points);
  }

  private DoubleSidedPath( ScoreCalculator scoreFunc, Point ... points) {
    double height = scoreFunc.evaluate( points);
    DoubleSidedStroker ds = new DoubleSidedStroker( height);
    MultipointGeometrySupport multipoint = MultipointGeometrySupport.create( points);
    multipoint.applyCorners( ds);
    // Both outputs are read only after applyCorners has fed the stroker.
    this.path = ds.getPath();
    this.sideLines = ds.getSideLines();
  }

  public ParametricPath getPath() { return this.path; }

  public List<GeodesicLine> getSideLines() { return this.sideLines; }
}
