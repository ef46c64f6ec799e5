package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

/**
 * Open line stroked with OffsetStroker; at least two points are needed, fewer give null.
 */
public class OffsetStrokeLine {
  private ParametricPath path;

  public static OffsetStrokeLine create( ScoreCalculator scoreFunc, Point ... points) {
    if( points == null || points.length < 2 )
      return null;

    return new OffsetStrokeLine( scoreFunc, points);
  }

  private OffsetStrokeLine( ScoreCalculator scoreFunc, Point ... points) {
    double height = scoreFunc.evaluate( points);
    OffsetStroker ostr = new OffsetStroker( height, false);
    // Built as open geometry and run with applyCorners, not applyAllCorners, so no segment joins the last
    // point back to the first.
    MultipointGeometrySupport line = MultipointGeometrySupport.create( points);
    line.applyCorners( ostr);
    this.path = ostr.getPath();
  }

  public ParametricPath getPath() { return this.path; }
}
