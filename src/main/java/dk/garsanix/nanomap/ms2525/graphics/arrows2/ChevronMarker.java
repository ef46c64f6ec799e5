/*
 * Builds a chevron symbol from three points: a body polyline from SymbolGeometry.orientedQuad and
 * a forked tip at each end of it. fromGeometry passes multipoint geometries, or corridor points
 * from CircleToPoints, through create with the default ScoreCalculator. Any other geometry gives
 * null. visitPaths emits the body, then the left wing and the right wing.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.CircleToPoints;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

public class ChevronMarker
  implements PathSource
{
  public static ChevronMarker fromGeometry(IGeometry geom)
  {
    if ((geom instanceof AbstractMultipointGeometry)) {
      return create(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geom).getPoints().toArray());
    }
    if ((geom instanceof CorridorGeometry)) {
      return create(ScoreCalculator.defaultInstance, CircleToPoints.toPoints((CorridorGeometry)geom));
    }
    return null;
  }
  
  
  public static ChevronMarker create(ScoreCalculator sc, Point... points)
  {
    // Fewer than three points gives null; only the first three are used.
    if (points.length < 3)
      return null; 
    return new ChevronMarker(sc, points[0], points[1], points[2]);
  }
  
  private ParametricPath body;
  private ParametricPath leftWing;
  private ParametricPath rightWing;
  
  public ParametricPath getBody() { return this.body; }
  public ParametricPath getLeftWing() { return this.leftWing; }
  public ParametricPath getRightWing() { return this.rightWing; }
  
  private ChevronMarker(ScoreCalculator sc, Point endLeft, Point endRight, Point vertex) {
    Point[] chevronPoints = SymbolGeometry.orientedQuad(endLeft, endRight, vertex);
    this.body = GeodesicLine.createMultiLine(chevronPoints);
    // The wing size is twice the calculator value for the first two points, so a value of 50 gives
    // 100.
    double c = 2.0D * sc.evaluate(new Point[] { endLeft, endRight });
    
    // The wings start at body points 0 and 4, paired with points 1 and 3, so orientedQuad has to
    // return at least five points; the +60 and -60 angles mirror the two tips.
    this.leftWing = SymbolGeometry.forkedTip(chevronPoints[0], chevronPoints[1], 60.0D, c);
    this.rightWing = SymbolGeometry.forkedTip(chevronPoints[4], chevronPoints[3], -60.0D, c);
  }
  
  public void visitPaths(ItemConsumer<ParametricPath> consumer)
  {
    consumer.accept(this.body);
    consumer.accept(this.leftWing);
    consumer.accept(this.rightWing);
  }
}
