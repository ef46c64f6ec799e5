/*
 * Strokes the closed ring of three or more points with an offset stroker. The points are oriented
 * first and sized with evaluate(true, ...). Every corner, including the one joining the last point
 * back to the first, is visited through applyAllCorners. The stroker's second argument, false, is
 * the only difference from OffsetStrokePath.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

public class OffsetStrokeArea {
  private ParametricPath path;

  public static OffsetStrokeArea create( ScoreCalculator scoreFunc, Point ... points) {
    // Fewer than three points cannot enclose an area, so null is returned.
    if( points == null || points.length < 3 )
      return null;

    return new OffsetStrokeArea( scoreFunc, points);
  }

  private OffsetStrokeArea( ScoreCalculator scoreFunc, Point ... points) {
    MultipointGeometrySupport area = MultipointGeometrySupport.createOriented( true, points);
    double height = scoreFunc.evaluate( true, points);
    OffsetStroker ostr = new OffsetStroker( height, false);
    area.applyAllCorners( ostr);
    this.path = ostr.getPath();
  }

  public ParametricPath getPath() { return this.path; }
}
