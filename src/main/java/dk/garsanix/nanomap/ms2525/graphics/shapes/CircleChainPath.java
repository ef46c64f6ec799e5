/*
 * Lays a circle-chain symbol of calculated height along the corners of an open point sequence.
 * create rejects null input or fewer than two points. The constructor applies the corners to the
 * symbol and then reads back both the combined path and the separate paths.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.List;

public class CircleChainPath {
  private ParametricPath path;
  private List<ParametricPath> paths;

  public static CircleChainPath create( ScoreCalculator scoreFunc, Point ... points) {
    if( points == null || points.length < 2 )
      return null;

    return new CircleChainPath( scoreFunc, points);
  }

  private CircleChainPath( ScoreCalculator scoreFunc, Point ... points) {
    double height = scoreFunc.evaluate( points);
    CircleChainSymbol cc = new CircleChainSymbol( height);
    MultipointGeometrySupport multipoint = MultipointGeometrySupport.create( points);
    multipoint.applyCorners( cc);
    // Both results are read only after applyCorners has run over the symbol.
    this.path = cc.getPath();
    this.paths = cc.getPaths();
  }

  public ParametricPath getPath() { return this.path; }

  public List<ParametricPath> getPaths() { return this.paths; }
}
