/*
 * Builds one polyline for a zigzag maneuver by letting a TriangleDecoratorCollector walk the
 * corners of an oriented multipoint support and gather points. create rejects null or fewer than
 * three points. The collector receives the instance itself along with the output list, and the
 * path is built only after applyCorners returns.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class ZigzagManeuver {
  
  
  public static ZigzagManeuver create(ScoreCalculator sc, Point... points) {
    if (points == null || points.length < 3)
      return null; 
    return new ZigzagManeuver(sc, points);
  }
  
  private ZigzagManeuver(ScoreCalculator sc, Point... points) {
    MultipointGeometrySupport mps = MultipointGeometrySupport.createOriented(false, points);
    double w = sc.evaluate(true, points);
    List<Point> basePoints = new ArrayList<Point>();
    // w sets the decoration size. The collector gets 2*w, w, a zero offset and w again, and fills
    // basePoints, which then becomes the single path.
    mps.applyCorners(new TriangleDecoratorCollector(this, 2.0D * w, w, 0.0D, basePoints, w));
    // This runs after applyCorners, so basePoints holds every point the collector gathered, in the
    // order it added them.
    this.path = GeodesicLine.createMultiLine(basePoints);
  }
  
  
  private ParametricPath path;
  List<ParametricPath> segments = new ArrayList<ParametricPath>();
  
  public ParametricPath getPath() { return this.path; }
  
  public List<ParametricPath> getSegments() { return this.segments; }
}
