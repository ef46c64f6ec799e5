/*
 * Builds a marker from three points: a body polyline from SymbolGeometry.orientedQuad and a corner
 * path at each end, both at 90 degrees. Multipoint geometries reach create with the default
 * ScoreCalculator. Other geometry types, null, or fewer than three points give null. visitPaths
 * emits the body, then the left corner and the right corner.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

public class RightAngleMarker
  implements PathSource
{
  public static RightAngleMarker fromGeometry(IGeometry geom) {
    if ((geom instanceof AbstractMultipointGeometry)) {
      return create(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geom).getPoints().toArray());
    }
    return null;
  }
  
  
  public static RightAngleMarker create(ScoreCalculator sc, Point... points)
  {
    if (points == null || points.length < 3)
      return null; 
    return new RightAngleMarker(sc, points[0], points[1], points[2]);
  }
  
  private ParametricPath body;
  private ParametricPath leftWing;
  
  public ParametricPath getBody() { return this.body; }
  private ParametricPath rightWing;
  public ParametricPath getLeftWing() { return this.leftWing; }
  public ParametricPath getRightWing() { return this.rightWing; }
  
  private RightAngleMarker(ScoreCalculator sc, Point leftEndPoint, Point rightEndPoint, Point thirdPoint) {
    Point[] points = SymbolGeometry.orientedQuad(leftEndPoint, rightEndPoint, thirdPoint);
    this.body = GeodesicLine.createMultiLine(points);
    // The corner size is double the calculator value for the two end points, as in ChevronMarker.
    double c = 2.0D * sc.evaluate(new Point[] { leftEndPoint, rightEndPoint });
    // Both corners use +90 rather than mirrored signs; each is anchored at an end of the body
    // (index 0 or 4) and paired with its neighbour (1 or 3).
    this.leftWing = SymbolGeometry.cornerPath(points[0], points[1], 90.0D, c);
    this.rightWing = SymbolGeometry.cornerPath(points[4], points[3], 90.0D, c);
  }
  
  public void visitPaths(ItemConsumer<ParametricPath> consumer)
  {
    consumer.accept(this.body);
    consumer.accept(this.leftWing);
    consumer.accept(this.rightWing);
  }
}
