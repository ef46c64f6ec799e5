/*
 * Builds a pincer graphic from at least four points. A base between points 0 and 1 has short hooks
 * at both ends, two edges run from those points to points 2 and 3, and a wing is built from each
 * edge's two points. One calculator value c, taken from the whole point list, sizes the hooks and
 * the wings alike. visitPaths emits the outline, the edges, then the wings.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

public class PincerArrow
  implements PathSource
{
  public static PincerArrow create(ScoreCalculator sc, Point... points) {
    // Null or fewer than four points gives null; points after the fourth still feed sc.evaluate
    // but are not drawn.
    if (points == null || points.length < 4)
      return null; 
    return new PincerArrow(sc, points);
  }
  
  private ParametricPath outline;
  private ParametricPath leftEdge;
  private ParametricPath rightEdge;
  private ParametricPath leftWing;
  private ParametricPath rightWing;
  
  public ParametricPath getOutline() { return this.outline; }
  public ParametricPath getLeftEdge() { return this.leftEdge; }
  public ParametricPath getRightEdge() { return this.rightEdge; }
  public ParametricPath getLeftWing() { return this.leftWing; }
  public ParametricPath getRightWing() { return this.rightWing; }
  
  private PincerArrow(ScoreCalculator sc, Point... points) {
    double c = sc.evaluate(points);
    GeodesicLine g = GeodesicLine.createLine(points[0], points[1]);
    // The hook ends sit c away, at 135 degrees from the start of the base line and at 45 degrees
    // from its end. The outline then runs hook, base, hook as one polyline.
    Point p1 = g.getPoint(0.0D, c, 135.0D);
    Point p2 = g.getPoint(1.0D, c, 45.0D);
    this.outline = GeodesicLine.createMultiLine(new Point[] { p1, points[0], points[1], p2 });
    this.leftEdge = GeodesicLine.createMultiLine(new Point[] { points[0], points[2] });
    this.rightEdge = GeodesicLine.createMultiLine(new Point[] { points[1], points[3] });
    // cornerPoints has to return at least four points. Index 0 is left out, so each wing is the
    // three-point polyline of indices 1 to 3.
    Point[] leftPoints = SymbolGeometry.cornerPoints(points[2], points[0], 60.0D, c);
    Point[] rightPoints = SymbolGeometry.cornerPoints(points[3], points[1], 60.0D, c);
    this.leftWing = GeodesicLine.createMultiLine(new Point[] { leftPoints[1], leftPoints[2], leftPoints[3] });
    this.rightWing = GeodesicLine.createMultiLine(new Point[] { rightPoints[1], rightPoints[2], rightPoints[3] });
  }
  
  public void visitPaths(ItemConsumer<ParametricPath> pathConsumer) {
    pathConsumer.accept(this.outline);
    pathConsumer.accept(this.leftEdge);
    pathConsumer.accept(this.rightEdge);
    pathConsumer.accept(this.leftWing);
    pathConsumer.accept(this.rightWing);
  }
}
