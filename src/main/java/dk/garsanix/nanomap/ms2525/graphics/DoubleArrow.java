/*
 * Builds a two-headed arrow symbol from three points: a shared end point and one arm end to each
 * side. doubleArrowPoints derives four control points per arm from geodesic distances and azimuths
 * on the WGS 1984 ellipsoid. The constructor turns those points into a multi-segment shaft per
 * arm. It then places a barbed head at each arm end, sized by the smaller of the two
 * ScoreCalculator scores. Construction computes every path once, and the getters and visitPaths
 * only hand out the stored paths.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * Two arrows share the end point and run to left and right, each with a shaft and a head of barbs.
 * visitPaths emits both shafts, then both heads.
 */
public class DoubleArrow 
implements PathSource {

  /**
   * Shaft of the left arm, built from ctl[0]; set once in the constructor and never reassigned.
   */
  protected ParametricPath leftArrow;
  
  protected ParametricPath rightArrow;
  
  /**
   * Wing polyline at the far end of the left arm, made by SymbolGeometry.offsetWings.
   */
  protected ParametricPath leftHead;
  
  protected ParametricPath rightHead;
  
  /**
   * Returns two rows of four points each, {end, corner, neck, arm end}, the first for the left arm
   * and the second for the right arm.
   */
  public static 
  Point[][] 
  doubleArrowPoints(
      final Point end, 
      final Point left, 
      final Point right) {
    
      // lateralOffset is 10% of the shorter arm, and the corner and neck points sit 55% of the way
      // along their guide geodesics.
      final double lateralScaleFactor = 0.1;
      final double middleControlPointScaleFactor = 0.55;
      
      final double[] distanceAndAzimuthToLeft = ReferenceEllipsoid.WGS_1984
        .geodesicDistanceAndAzimuth(end, left, new double[3]);
      final double[] distanceAndAzimuthToRight = ReferenceEllipsoid.WGS_1984
        .geodesicDistanceAndAzimuth(end, right, new double[3]);
      
      // Using the shorter arm keeps both offsets equal; for arms of 1000 and 800, lateralOffset is
      // 0.1 × 800 = 80.
      final double lateralOffset = lateralScaleFactor * Math
                                  .min(distanceAndAzimuthToLeft[ReferenceEllipsoid.DISTANCE], 
                                      distanceAndAzimuthToRight[ReferenceEllipsoid.DISTANCE]);
      
      // leftBase is lateralOffset from the left arm end, perpendicular to the arriving azimuth
      // (end azimuth − 90°), while leftTip is lateralOffset from end at the leaving azimuth + 90°,
      // which is the opposite side of the end–left geodesic.
      final Point leftBase = 
          ReferenceEllipsoid.WGS_1984
            .getGeodesicPoint(
              left,
              lateralOffset, 
              Math.toDegrees(distanceAndAzimuthToLeft[ReferenceEllipsoid.END_AZIMUTH]) - 90.0);
      final Point leftTip = 
        ReferenceEllipsoid.WGS_1984
          .getGeodesicPoint(
            end, 
            lateralOffset, 
            Math.toDegrees(distanceAndAzimuthToLeft[ReferenceEllipsoid.START_AZIMUTH]) + 90.0);
      // The corner lies 0.55 of the way from end toward leftBase, and the neck lies 0.55 of the
      // way from the left arm end toward leftTip, so the shaft bends off the straight end–left
      // line.
      final Point leftCorner = 
        ReferenceEllipsoid.WGS_1984
          .getGeodesicPoint(
            end, 
            leftBase, 
            middleControlPointScaleFactor);
      final Point leftHeadNeck = 
        ReferenceEllipsoid.WGS_1984
          .getGeodesicPoint(
            left, 
            leftTip, 
            middleControlPointScaleFactor);
      
      // The right arm mirrors the left one, with the ±90° signs swapped so that its offsets fall
      // on the mirrored sides.
      final Point rightBase = 
          ReferenceEllipsoid.WGS_1984
            .getGeodesicPoint(
              right, 
              lateralOffset, 
              Math.toDegrees(distanceAndAzimuthToRight[ReferenceEllipsoid.END_AZIMUTH]) + 90.0);
      final Point rightTip = 
          ReferenceEllipsoid.WGS_1984
            .getGeodesicPoint(
              end, 
              lateralOffset, 
              Math.toDegrees(distanceAndAzimuthToRight[ReferenceEllipsoid.START_AZIMUTH]) - 90.0);
      final Point rightCorner = 
      ReferenceEllipsoid.WGS_1984
        .getGeodesicPoint(
          end, 
          rightBase, 
          middleControlPointScaleFactor);
      final Point rightHeadNeck = 
      ReferenceEllipsoid.WGS_1984
        .getGeodesicPoint(
          right, 
          rightTip, 
          middleControlPointScaleFactor);
      
      if (ScoreCalculator.enabled) {
        SymbolGeometry.orientationFlipped = 
          !SymbolGeometry.orientationFlipped; }
      return 
        new Point[][] {
            new Point[] {
              end,
              leftCorner,
              leftHeadNeck,
              left
            },
            new Point[] {
                end,
                rightCorner,
                rightHeadNeck,
                right
            }
          };
  }
  
  /**
   * The scoreCalculator is used only to size the heads; the arm geometry depends only on the three
   * points.
   */
  public DoubleArrow(
    ScoreCalculator scoreCalculator, 
    final Point end, 
    final Point left, 
    final Point right) {
      
      // read before computing the points, which may toggle the flag
      final boolean flipped = SymbolGeometry.orientationFlipped;
      final Point[][] ctl = doubleArrowPoints(
          end, 
          left, 
          right);
      
      // The four control points of the arm are listed with the two inner points repeated, giving
      // six entries: end, corner, corner, neck, neck, arm end.
      leftArrow = 
          GeodesicLine.createMultiLine(
              new Point[] { 
                  ctl[0][0],
                  ctl[0][1],
                  ctl[0][1],
                  ctl[0][2],
                  ctl[0][2],
                  ctl[0][3],
                  });
      rightArrow = 
          GeodesicLine.createMultiLine(
              new Point[] {                   
                  ctl[1][0],
                  ctl[1][1],
                  ctl[1][1],
                  ctl[1][2],
                  ctl[1][2],
                  ctl[1][3],
                  });
      
      // headLength is the smaller of the scores for the two end-to-arm segments, so both heads get
      // the same size.
      final double headLength = 
        Math.min(
          scoreCalculator.evaluate(
            new Point[] { 
                end, 
                left
            }), 
            scoreCalculator.evaluate(
              new Point[] { 
                  end, 
                  right
              }));
  
      // Scale 1.0 puts the head base exactly on the arm end ctl[0][3]. The angle 45 × 5 = 225°
      // turns the first wing to tangent + 225° and the second to tangent − 225° (that is, + 135°),
      // so each wing points 45° off the backward direction.
      leftHead = 
          SymbolGeometry
          .offsetWings(
              ctl[0][2], 
              ctl[0][3],
              1.0, 
              45.0 * 5.0,
              headLength);
    
      rightHead = 
          SymbolGeometry
          .offsetWings(
              ctl[1][2],
              ctl[1][3], 
              1.0, 
              45.0 * 5.0, 
              headLength);
      
      if (flipped) {
        ScoreCalculator.enabled = !ScoreCalculator.enabled; }
    }
  
  public 
  ParametricPath 
  getLeftArrow() {
    return leftArrow; }
  
  public 
  ParametricPath 
  getRightArrow() {
    return 
      rightArrow; }
  
  public 
  ParametricPath 
  getLeftHead() {
    return leftHead; }

  public 
  ParametricPath 
  getRightHead() {
    return 
      rightHead; }

  /**
   * The sink receives the four stored paths in a fixed order: left shaft, right shaft, left head,
   * right head.
   */
  public
  void
  visitPaths(
    ItemConsumer<ParametricPath> sink) {
    
    sink
      .accept(leftArrow);
    sink
      .accept(rightArrow);
    sink
      .accept(leftHead);
    sink
      .accept(rightHead);
  }
}
