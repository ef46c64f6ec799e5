/*
 * Draws a loop-style maneuver graphic from a target and two base points. Around a point offset
 * from the base, it lays down a fan of short ellipse arcs and adds straight ticks at every second
 * arc. It then joins the end of arc 6 to the target with a line that carries end wings. All pieces
 * go into one list in creation order, and visitPaths hands that list to the sink. The static
 * SineDoubleLine.breakLoops, read once in the constructor, cuts both loops short.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.CircleToPoints;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

public class LoopManeuver2
  implements PathSource
{
  public static LoopManeuver2 fromGeometry(IGeometry geom) {
    if ((geom instanceof AbstractMultipointGeometry)) {
      return create(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geom).getPoints().toArray());
    }
    if ((geom instanceof CorridorGeometry)) {
      return create(ScoreCalculator.defaultInstance, CircleToPoints.toPoints((CorridorGeometry)geom));
    }
    return null;
  }
  
  public static LoopManeuver2 create(ScoreCalculator sc, Point... points) {
    if (points == null || points.length < 3)
      return null; 
    return new LoopManeuver2(sc, points[0], points[1], points[2]);
  }
  
  /**
   * Arcs occupy indices 0 to 13 (or 0 to 6), ticks follow, then the closing line and its tip;
   * later code reads arcs by index, so the arcs must be added first.
   */
  private List<ParametricPath> pieces = new ArrayList<ParametricPath>();
  
  private LoopManeuver2(ScoreCalculator sc, Point target, Point basePoint1, Point basePoint2) {
    // breakLoops is copied at construction, so a later change to it does not alter an existing
    // instance.
    boolean breakLoops = SineDoubleLine.breakLoops;GeodesicLine baseLine = GeodesicLine.createLine(basePoint1, basePoint2);
    double baseLength = baseLine.getLength();
    // This is the height of an equilateral triangle on the base: a 1000 m base gives about 866 m.
    double triangleHeight = MoreMath.SQRT_3 / 2.0D * baseLength;
    Point midPoint = baseLine.getPoint(0.5D, 0.0D, 0.0D);
    // The offset point lies triangleHeight at 90 degrees from the base midpoint; azimuth is then
    // the bearing from this point back toward the midpoint.
    Point offsetMidPoint = baseLine.getPoint(0.5D, triangleHeight, 90.0D);
    double azimuth = GeodesicLine.createLine(offsetMidPoint, midPoint).getAzimuth();
    
    // 14 arc pieces together spanning 60 degrees around the azimuth
    double step = 4.285714285714286D;
    // Each arc starts at azimuth + 30 - j*step, so j=0 starts 30 degrees to one side of the
    // azimuth and j=13 about 25.7 degrees to the other side. With breakLoops set, the loop stops
    // after j=6, leaving seven arcs.
    for (int j = 0; j < 14; j++) {
      double azi1 = azimuth + 30.0D - j * step;
      ParametricPath parametricPath = EllipsePath.createArc(offsetMidPoint, baseLength, azi1, step);
      this.pieces.add(parametricPath);
      if (breakLoops && j >= 6)
        break; 
    } 
    
    // Ticks are a fifth of the base, for example 200 m on a 1000 m base.
    double tickLength = 0.2D * baseLength;
    // Even arc indices 2 through 12 give six ticks. With breakLoops set, only the tick on arc 2 is
    // made, and that arc exists even in the shortened list.
    for (int i = 2; i < 14; i += 2) {
      ParametricPath parametricPath = this.pieces.get(i);
      Point arcStart = PathUtils.pointAt(parametricPath, 0.0D);
      // Each tick starts tickLength back along azimuth - 180 from the arc's start and ends on that
      // start.
      Point turnMid = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(arcStart, tickLength, azimuth - 180.0D);
      GeodesicLine g = GeodesicLine.createLine(turnMid, arcStart);
      this.pieces.add(g);
      if (breakLoops)
        break; 
    } 
    // Index 6 is an arc in both modes, because ticks are appended only after the arc loop.
    ParametricPath p = this.pieces.get(6);
    
    Point end = PathUtils.pointAt(p, 1.0D);
    GeodesicLine closingLine = GeodesicLine.createLine(end, target);
    this.pieces.add(closingLine);
    // The wing size is twice the calculator value for the closing line's ends, and 135 degrees is
    // passed to endWings.
    ParametricPath tip = SymbolGeometry.endWings(closingLine, 135.0D, 2.0D * sc.evaluate(new Point[] { end, target }));
    this.pieces.add(tip);
  }
  
  
  public void visitPaths(ItemConsumer<ParametricPath> sink) { PathCollections.addAll(this.pieces, sink); }
}
