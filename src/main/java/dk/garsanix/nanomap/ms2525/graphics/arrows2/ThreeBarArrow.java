/*
 * Draws three parallel arrows rising from a base line. The base runs between the first two points,
 * and three shafts leave it at 1/8, 1/2 and 7/8 of its length. The middle shaft ends exactly on
 * the head point. The outer two copy its WGS 1984 distance and start azimuth from their own start
 * points, so all three share length and initial bearing. Each shaft gets wings from
 * SymbolGeometry.startWings, sized by the calculator value for the base ends. visitPaths emits the
 * base, the three shafts, then the three wing paths.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class ThreeBarArrow
  implements PathSource
{
  public static ThreeBarArrow fromGeometry(IGeometry geom)
  {
    if ((geom instanceof AbstractMultipointGeometry)) {
      return create(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geom).getPoints().toArray());
    }
    return null;
  }
  
  
  public static ThreeBarArrow create(ScoreCalculator sc, Point... points)
  {
    if (points == null || points.length < 3)
      return null; 
    return new ThreeBarArrow(sc, points[0], points[1], points[2]);
  }
  
  private ParametricPath baseLine;
  private ParametricPath upperLine;
  private ParametricPath middleLine;
  private ParametricPath lowerLine;
  
  public ParametricPath getBaseLine() { return this.baseLine; }
  public ParametricPath getUpperLine() { return this.upperLine; }
  public ParametricPath getMiddleLine() { return this.middleLine; }
  public ParametricPath getLowerLine() { return this.lowerLine; }
  public ParametricPath getUpperArc() { return this.upperArc; }
  public ParametricPath getMiddleArc() { return this.middleArc; }
  public ParametricPath getLowerArc() { return this.lowerArc; }
  
  private ParametricPath upperArc;
  private ParametricPath middleArc;
  private ParametricPath lowerArc;
  
  private ThreeBarArrow(ScoreCalculator sc, Point barLeftPoint, Point barRightPoint, Point headPoint) {
    this.baseLine = GeodesicLine.createLine(barLeftPoint, barRightPoint);
    // The fractions are 0.125, 0.5 and 0.875 of the base path. On an 800 m base parameterised by
    // length, they sit 100, 400 and 700 m from the left point.
    Point upperVertex = PathUtils.pointAt(this.baseLine, 0.125D);
    Point middleVertex = PathUtils.pointAt(this.baseLine, 0.5D);
    Point lowerVertex = PathUtils.pointAt(this.baseLine, 0.875D);
    // The result array holds distance and start azimuth, indexed by ReferenceEllipsoid constants.
    // The azimuth goes through Math.toDegrees below, so it comes back in radians while
    // getGeodesicPoint is given degrees.
    double[] vector = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(middleVertex, headPoint, new double[2]);
    // Reusing the middle shaft's distance and bearing, instead of aiming at headPoint, keeps the
    // outer shafts parallel at the start rather than converging on the head.
    Point upperVertexEnd = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(upperVertex, 
      vector[ReferenceEllipsoid.DISTANCE], Math.toDegrees(vector[ReferenceEllipsoid.START_AZIMUTH]));
    Point lowerVertexEnd = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(lowerVertex, 
      vector[ReferenceEllipsoid.DISTANCE], Math.toDegrees(vector[ReferenceEllipsoid.START_AZIMUTH]));
    this.upperLine = GeodesicLine.createLine(upperVertex, upperVertexEnd);
    this.middleLine = GeodesicLine.createLine(middleVertex, headPoint);
    this.lowerLine = GeodesicLine.createLine(lowerVertex, lowerVertexEnd);
    // All three shafts share one wing size, taken from the base end points only, so the wings do
    // not change with shaft length.
    double wingSize = sc.evaluate(new Point[] { barLeftPoint, barRightPoint });
    this.upperArc = SymbolGeometry.startWings(this.upperLine, 45.0D, wingSize);
    this.middleArc = SymbolGeometry.startWings(this.middleLine, 45.0D, wingSize);
    this.lowerArc = SymbolGeometry.startWings(this.lowerLine, 45.0D, wingSize);
  }
  
  
  public void visitPaths(ItemConsumer<ParametricPath> consumer)
  {
    consumer.accept(this.baseLine);
    consumer.accept(this.upperLine);
    consumer.accept(this.middleLine);
    consumer.accept(this.lowerLine);
    consumer.accept(this.upperArc);
    consumer.accept(this.middleArc);
    consumer.accept(this.lowerArc);
  }
}
