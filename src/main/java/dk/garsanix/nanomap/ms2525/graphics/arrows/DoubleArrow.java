/*
 * Builds a polyline through the given points with a short arm at each end, and hands the three
 * geodesic paths to a consumer. The factory rejects null or fewer than two points. The constructor
 * sizes both arms from one ScoreCalculator value and fixes all three paths once. visitPaths reads
 * the static flag before emitting, so a non-zero flag also flips ScoreCalculator.enabled on every
 * visit.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.util.ItemConsumer;

public class DoubleArrow
  implements PathSource
{
  /**
   * Static, so it is shared by all instances; visitPaths reads it on each call, and 0 means no
   * side effect.
   */
  public static int flag = 0;
  
  public static DoubleArrow create(ScoreCalculator sc, Point... points)
  {
    if (points == null || points.length < 2)
      return null; 
    return new DoubleArrow(sc, points);
  }
  
  private ParametricPath path;
  private ParametricPath startArm;
  private ParametricPath endArm;
  
  public ParametricPath getPath() { return this.path; }
  public ParametricPath getStartArm() { return this.startArm; }
  public ParametricPath getEndArm() { return this.endArm; }
  
  private DoubleArrow(ScoreCalculator sc, Point... points) {
    // One length serves both arms, and it is computed from the whole point list rather than from a
    // single segment.
    double armLength = sc.evaluate(points);
    // The start arm is built on the first segment and the end arm on the last segment, so the
    // end arm sits at the last point.
    GeodesicLine firstSegment = GeodesicLine.createLine(points[0], points[1]);
    // The head is offset armLength at -45 degrees from the start of the first segment; the tail is
    // the first point itself, at fraction 0 with no offset.
    Point startArmHead = firstSegment.getPoint(0.0D, armLength, -45.0D);
    Point startArmTail = firstSegment.getPoint(0.0D, 0.0D, 0.0D);
    this.startArm = GeodesicLine.createMultiLine(new Point[] { startArmTail, startArmHead });
    GeodesicLine lastSegment = GeodesicLine.createLine(points[points.length - 2], points[points.length - 1]);
    Point endArmTail = lastSegment.getPoint(1.0D, 0.0D, 0.0D);
    // The end arm is listed head first and ends on the last point, the reverse order of the start
    // arm.
    Point endArmHead = lastSegment.getPoint(1.0D, armLength, 135.0D);
    this.endArm = GeodesicLine.createMultiLine(new Point[] { endArmHead, endArmTail });
    this.path = GeodesicLine.createMultiLine(points);
  }
  
  
  public void visitPaths(ItemConsumer<ParametricPath> consumer) {
    // The flag is read once before the callbacks, so a consumer that changes it does not alter
    // whether this call toggles.
    int i = flag;
    consumer.accept(this.path);
    consumer.accept(this.startArm);
    consumer.accept(this.endArm);
    if (i == 0)
      return; 
    // a non-zero flag toggles the shared calculator switch
    ScoreCalculator.enabled = !ScoreCalculator.enabled;
  }
}
