/*
 * Static helpers that build symbol parts on the WGS 1984 ellipsoid from a few control points,
 * returning either point arrays or drawable paths. Most methods measure a distance and azimuth
 * with geodesicDistanceAndAzimuth, convert the azimuth to degrees, place new points with
 * getGeodesicPoint at added angles, and join them with GeodesicLine or EllipsePath. The methods
 * keep no state between calls. The only shared state is a public static flag that other classes in
 * this package read and write.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

public class SymbolGeometry {
  
  /**
   * Mutable static flag shared by every caller in the process; PermutedPointsTransform and the
   * DoubleArrow constructor read it, and doubleArrowPoints can toggle it.
   */
  public static boolean orientationFlipped;
  
  /**
   * Creates five points around the middle point, offset along the direction of the line
   * between the two end points, oriented counter-clockwise.
   * @param end1
   * @param end2
   * @param middle
   * @return the points end1, offset point, middle, offset point, end2 (possibly reversed)
   */
  public static 
  Point[]
  orientedQuad(
    Point end1, 
    Point end2, 
    Point middle) {
    
    final GeodesicLine line = GeodesicLine.createLine(end1, end2);
    // The azimuth is taken at the middle of the end1–end2 geodesic. cp1 and cp2 sit half the line
    // length behind and ahead of middle, so for ends 2000 apart each lies 1000 from middle.
    final double orientation = line.getTangentAzimuthDeg(0.5);
    final Point cp1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
      middle, 
      line.getLength() / 2, 
      orientation + 180.0);
    final Point cp2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
      middle, 
      line.getLength() / 2, 
      orientation + 0.0);
    
    Point[] quad = new Point[] { end1, cp1, middle, cp2, end2 };
    
    // Reversing when the order is not counter-clockwise makes the result counter-clockwise by
    // isCCWOriented's test, which means end2 may come first.
    if (!MultipointGeometrySupport.isCCWOriented(quad)) {
      quad = PointList.reversePoints(
        quad);
    }
    
    return
      quad;
  }
  
  /**
   * Creates a half circle arc whose diameter runs from the guide point to the second end point,
   * and a line from the first end point to the start of the arc.
   * @param end1 start point of the line
   * @param guide first end of the arc diameter
   * @param end2 second end of the arc diameter
   * @return a line and an arc
   */
  public static
  ParametricPath[]
  lineAndArc(
    Point end1, 
    Point guide, 
    Point end2) {
    
    // Both measurements start at guide. Only the start azimuths and the guide–end2 distance are
    // read later, so two-element result arrays are enough here.
    final double[] arcD1Az 
      = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
        guide, 
        end1, 
        new double[] { 0.0 , 0.0 });
    final double arcD2Az[] = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
        guide, 
        end2, 
        new double[] { 0.0 , 0.0 });
    // The arc is centred halfway between guide and end2, and its radius is half their distance, so
    // guide and end2 are the ends of its diameter.
    final Point arcCenter = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
      guide, 
      end2, 
      0.5);
      
    final double 
      arcTangentAz = 
        Math.toDegrees(arcD2Az[ReferenceEllipsoid.START_AZIMUTH]);
    final double 
      arcRadialAz = 
        Math.toDegrees(arcD1Az[ReferenceEllipsoid.START_AZIMUTH]);
    // The sign of the sweep picks the side of the diameter the half circle lies on. With tangent
    // 90° and radial 30°, arcAngle is 60 and the sweep is +180; with radial 150°, −60 normalizes
    // to 300 and the sweep is −180.
    final double 
      arcAngle = 
        MoreMath
          .normalize360(arcTangentAz - arcRadialAz);
    final double
      arcSweep = 
        arcAngle > 180.0 ? 
          -180.0 : 
          180.0;
    // The arc starts at arcTangentAz + arcSweep and sweeps 180° either way, so it runs between the
    // two ends of the diameter.
    final EllipsePath arc 
      = EllipsePath
          .createArc(
            arcCenter, 
            arcD2Az[ReferenceEllipsoid.DISTANCE] / 2.0, 
            arcTangentAz + arcSweep, 
            arcSweep);
    // The line joins end1 to the arc at parameter 0, its start, so the line and the arc meet.
    final GeodesicLine line = 
          GeodesicLine.createLine(
          end1, 
          PathUtils.pointAt(
            arc, 
            0.0));
    
    return new ParametricPath[] {
        line,
        arc
    };
  }
  
  public static 
  List<ParametricPath>
  crossLines(
    Point end, 
    Point middle, 
    double scale) {
    
    final double[] offsetDistanceAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
        end, 
        middle, 
        new double[] { 0.0, 0.0, 0.0 });
    
    // baseAzimuth is the direction of travel where the end→middle geodesic arrives at middle.
    final double baseAzimuth = Math.toDegrees(offsetDistanceAzimuth[ReferenceEllipsoid.END_AZIMUTH]);
    
    // The arm length scales with the end–middle distance: scale 0.2 and a distance of 500 give r =
    // 100.
    final double r = scale * offsetDistanceAzimuth[ReferenceEllipsoid.DISTANCE];
    
    // The arms lie at +45° and +225° for the first line and at +135° and +315° for the second,
    // giving two perpendicular lines of length 2r that cross at middle, turned 45° from the
    // direction of travel.
    final Point p1 = ReferenceEllipsoid.WGS_1984
      .getGeodesicPoint(
        middle, 
        r, 
        baseAzimuth + 45.0);
    final Point p2 = ReferenceEllipsoid.WGS_1984
      .getGeodesicPoint(
        middle, 
        r, 
        baseAzimuth + 45.0 + 180.0);
    final Point p3 = ReferenceEllipsoid.WGS_1984
      .getGeodesicPoint(
        middle, 
        r, 
        baseAzimuth + 45.0 + 90.0);
    final Point p4 = ReferenceEllipsoid.WGS_1984
      .getGeodesicPoint(
          middle, 
          r, 
          baseAzimuth + 45.0 + 90.0 + 180.0);
    
      final List<ParametricPath> lines = new ArrayList<ParametricPath>();
      lines.add(
        GeodesicLine
          .createLine(
            p1, p2));    
      lines.add(
        GeodesicLine
          .createLine(
            p3, p4));
    
    return 
      lines;
  }

  public static 
  ParametricPath 
  vee(
      Point end, 
      Point middle, 
      double scale) {
      
      final double[] offsetDistanceAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(end, middle, new double[] { 0.0, 0.0, 0.0 });
      
      final double baseAzimuth = Math.toDegrees(offsetDistanceAzimuth[ReferenceEllipsoid.END_AZIMUTH]);
      
      // Arms are scale × the end–middle distance long.
      final double r = scale * offsetDistanceAzimuth[ReferenceEllipsoid.DISTANCE];
      
      // Both arms are centred on baseAzimuth − 90° and lie 45° to either side of it, 90° apart,
      // meeting at middle. With baseAzimuth 0 they point to 315° and 225°.
      final Point p1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(middle, r, baseAzimuth - 90.0 + 45.0);
      final Point p2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(middle, r, baseAzimuth - 90.0 - 45.0);
    
      return GeodesicLine.createMultiLine(
        new Point[] { 
            p1, 
            middle, 
            p2 });
  }

  public static 
  ParametricPath 
  vee(
      Point end, 
      Point middle, 
      double angle, 
      double length) {
      
      // Only the arrival azimuth is read here; the distance is ignored because the arm length is
      // given. For example, angle 60 puts the arms at baseAzimuth − 60° and baseAzimuth − 120°.
      final double baseAzimuth = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(end, middle, new double[] { 0.0, 0.0, 0.0 })[ReferenceEllipsoid.END_AZIMUTH]);
      
      // As vee(end, middle, scale), with the arms angle degrees apart and length long.
      final Point p1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(middle, length, baseAzimuth - 90.0 + angle / 2.0);
      final Point p2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(middle, length, baseAzimuth - 90.0 - angle / 2.0);
      
      return GeodesicLine.createMultiLine(new Point[] { p1, middle, p2 });
  }
  
  /**
   * Creates a polyline through two points placed in opposite directions from the base of a geodesic line.
   * @param end1 base point for the lines
   * @param end2 end point of the supporting guide line
   * @param angle direction of the offset points relative to the guide line
   * @param length distance of the offset points from the base point
   * @return a polyline from one offset point through the base point to the other
   */
  public static
  ParametricPath 
  forkedTip(
    Point end1, 
    Point end2, 
    double angle,
    double length) {
    
    final GeodesicLine line = 
      GeodesicLine
        .createLine(
          end1, 
          end2);    
    // The second point uses angle + 180°, so the two arms point in opposite directions from end1
    // and the polyline passes through end1 with length on each side.
    final Point left = 
      line
        .getPoint(
          0.0,
          length,
          angle);
    final Point right = 
      line
        .getPoint(
          0.0,
          length,
          angle + 180.0);
    
    return 
      GeodesicLine
        .createMultiLine(
          new Point[] { 
            left,
            end1,
            right });
  }
  
  public
  static
  ParametricPath
  startWings(
    ParametricPath p, 
    double angle, 
    double length) {
    
    // Wings are placed at the path's start point, at ±angle from the azimuth the path has there.
    // With angle 150 and azimuth 0 they point to 150° and −150°.
    final Point basePoint = PathUtils.startPoint(p);
    final double baseAzimuth = PathUtils.startAzimuth(p);
    final Point wingPoint1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(basePoint, length, angle + baseAzimuth);
    final Point wingPoint2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(basePoint, length, -angle + baseAzimuth);
    
    return GeodesicLine.createMultiLine(new Point[] { 
      wingPoint1, basePoint, wingPoint2 });
  }
  
  public
  static
  ParametricPath
  endWings(
    ParametricPath p, 
    double angle, 
    double length) {
    
    // Same as startWings, but anchored at the path's end point and the azimuth the path has there.
    final Point basePoint = PathUtils.endPoint(p);
    final double baseAzimuth = PathUtils.endAzimuth(p);
    final Point wingPoint1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(basePoint, length, angle + baseAzimuth);
    final Point wingPoint2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(basePoint, length, -angle + baseAzimuth);
    
    return GeodesicLine.createMultiLine(new Point[] { 
      wingPoint1, basePoint, wingPoint2 });
  }
  
  public
  static
  ParametricPath
  offsetWings(
    Point end1, 
    Point end2, 
    double scale,
    double angle, 
    double length) {
    
    // basePoint lies at fraction scale along end1→end2, and the tangent is taken at that same
    // fraction. Scale 1.0 puts the wings on end2, as DoubleArrow uses it.
    final Point basePoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(end1, end2, scale);
    final double baseAzimuth = GeodesicLine.getTangentAzimuthDeg(end1, end2, scale);
    final Point wingPoint1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(basePoint, length, angle + baseAzimuth);
    final Point wingPoint2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(basePoint, length, -angle + baseAzimuth);
    
    return GeodesicLine.createMultiLine(new Point[] { 
      wingPoint1, basePoint, wingPoint2 });
  }
  
  public static
  ParametricPath 
  cornerPath(
    final Point end1, 
    final Point end2, 
    final double maxAngle, 
    final double length) {

    // Only points 1 to 3 are joined: the two side points with end1 between them. The point on the
    // end1–end2 axis is dropped.
    final Point[] pp = cornerPoints(
      end1, 
      end2, 
      maxAngle, 
      length);    
    
    return 
      GeodesicLine
        .createMultiLine(
          new Point[] { 
              pp[1], 
              pp[2], 
              pp[3] });
  }

  public static
  Point[] 
  cornerPoints(
    final Point end1, 
    final Point end2, 
    final double maxAngle, 
    final double length) {

    // l1 and l2 are the legs of a right triangle with hypotenuse length and half-angle maxAngle/2.
    // For maxAngle 90 and length 100, both are about 70.7, so each side point lies about length
    // from end1.
    final double l1 = length * Math.cos(Math.toRadians(maxAngle / 2.0));
    final double l2 = length * Math.sin(Math.toRadians(maxAngle / 2.0));
    
    final double[] edgeDistanceAndAzimuth = ReferenceEllipsoid
        .WGS_1984
          .geodesicDistanceAndAzimuth(
            end1, 
            end2, 
          new double[] { 0.0, 0.0 });
    final double edgeAzimuth = 
      Math
        .toDegrees(
            edgeDistanceAndAzimuth[ReferenceEllipsoid.START_AZIMUTH]);
    
    // cornerPoint1 lies l1 from end1 toward end2. The side points are then offset l2 perpendicular
    // to the cornerPoint1→end2 leg, at its start, on opposite sides.
    final Point cornerPoint1 = ReferenceEllipsoid
      .WGS_1984
        .getGeodesicPoint(
          end1, 
          l1, 
          edgeAzimuth);
    
  
    final GeodesicLine cornerLeg = 
      GeodesicLine
        .createLine(
          cornerPoint1, 
          end2);    
    final Point cornerPoint2 = 
        cornerLeg
          .getPoint(
              0.0,
              l2,
              -90.0);
    // The vertex end1 sits between the two side points, so a path through points 1 to 3 opens
    // maxAngle wide at end1.
    final Point cornerPoint3 = end1;
    final Point cornerPoint4 = 
        cornerLeg
          .getPoint(
              0.0,
              l2,
              90.0);
  
      
    return 
      new Point[] { 
        cornerPoint1, 
        cornerPoint2, 
        cornerPoint3, 
        cornerPoint4 };
  }

  public static
  Point[] 
  sixPointCorners(
    final Point end1, 
    final Point end2, 
    final double maxAngle, 
    final double length,
    double triangleFactor) {

    final double l1 = length * Math.cos(Math.toRadians(maxAngle / 2.0));
    final double l2 = length * Math.sin(Math.toRadians(maxAngle / 2.0));
    
    final double[] edgeDistanceAndAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
      end1, 
      end2, 
      new double[] { 0.0, 0.0 });
    final double edgeAzimuth = Math.toDegrees(edgeDistanceAndAzimuth[ReferenceEllipsoid.START_AZIMUTH]);
    
    final Point cornerPoint1 = ReferenceEllipsoid.WGS_1984
      .getGeodesicPoint(
        end1, 
        l1, 
        edgeAzimuth);
    
  
    // Here the leg runs from cornerPoint1 back to end1, the reverse of cornerPoints. Its −90° and
    // +90° offsets are therefore taken relative to the reversed direction.
    final GeodesicLine cornerLeg = GeodesicLine
      .createLine(
        cornerPoint1, 
        end1);
    
    // cornerPoint2 lies on the leg itself, at fraction triangleFactor from cornerPoint1 toward
    // end1.
    final Point cornerPoint2 = cornerLeg
      .getPoint(
        triangleFactor,
        0.0,
        0.0);
    
    // Points 3 and 7 use the width scaled by triangleFactor, and points 4 and 6 use the full width
    // l2; triangleFactor 0.5 gives half width. cornerPoint1 itself is not returned.
    final Point cornerPoint3 = cornerLeg
          .getPoint(
            0.0,
            l2 * triangleFactor,
            -90.0);
    final Point cornerPoint4 = cornerLeg
          .getPoint(
            0.0,
            l2,
            -90.0);
    final Point cornerPoint5 = end1;
    final Point cornerPoint6 = cornerLeg
          .getPoint(
            0.0,
            l2,
            90.0);
    final Point cornerPoint7 = cornerLeg
          .getPoint(
            0.0,
            l2 * triangleFactor,
            90.0);
    
    return new Point[] { 
      cornerPoint2, 
      cornerPoint3, 
      cornerPoint4,
      cornerPoint5,
      cornerPoint6,
      cornerPoint7,
    };
  }


  /**
   * Creates two crossing geodesic lines around the point at the given distance and azimuth from the center point.
   * @return the two crossing lines
   */
  public static
  List<ParametricPath> 
  starLines(
    final Point centerPoint, 
    final double radius, 
    final double angle, 
    final double l, 
    final boolean offsetForEven) {
    
    final Point p = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(centerPoint, radius, angle);
    // pointAzimuth is the direction from p back toward centerPoint, measured at p.
    final double[] dar = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p, centerPoint, new double[] { 0.0, 0.0 });
    final double pointAzimuth = Math.toDegrees(dar[ReferenceEllipsoid.START_AZIMUTH]);
    
    // With offsetForEven set, the cross is moved l/2 sideways, at right angles to that direction.
    final Point displacedCenterPoint = offsetForEven ?
      ReferenceEllipsoid.WGS_1984.getGeodesicPoint(
          p, 
          l / 2.0, 
          pointAzimuth + 90.0) :
      p;      
    
    // The arm length is l divided by MoreMath.LENGTH_DIVISOR.
    final double r = l / MoreMath.LENGTH_DIVISOR;
  
    // The four points sit at +60°, +120°, +240° and +300°. Points 1 and 3, and points 2 and 4, are
    // opposite pairs, so the two lines cross at the displaced centre 60° apart.
    final Point point1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(displacedCenterPoint, r, pointAzimuth + 60.0);
    final Point point2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(displacedCenterPoint, r, pointAzimuth + 30.0 + 90.0);
    final Point point3 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(displacedCenterPoint, r, pointAzimuth + 60.0 + 180.0);
    final Point point4 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(displacedCenterPoint, r, pointAzimuth + 30.0 + 270.0);
  
    final List<ParametricPath> lines = new ArrayList<ParametricPath>();
    lines.add(
      GeodesicLine
        .createLine(
          point1, 
          point3));
    
    lines.add(
      GeodesicLine
        .createLine(
          point2, 
          point4));
  
    return 
      lines;
  }
  

  public static 
  List<ParametricPath> 
  circleOutline(
    final Point centerPoint, 
    final double radius, 
    final double angle, 
    final double l, 
    final boolean offsetForEven) {

    // p is placed exactly as in starLines: radius from centerPoint at azimuth angle.
    final Point p = ReferenceEllipsoid.WGS_1984
      .getGeodesicPoint(
        centerPoint, 
        radius, 
        angle);
    // The azimuth is measured at p toward centerPoint, and it turns the ellipse below.
    final double[] distanceAndAzimuth =
      ReferenceEllipsoid.WGS_1984
        .geodesicDistanceAndAzimuth(
          p, 
          centerPoint, 
          new double[] { 0.0, 0.0 });
    final double pointAzimuth = Math.toDegrees(distanceAndAzimuth[ReferenceEllipsoid.START_AZIMUTH]);
    
    
    // Same sideways shift as starLines; l = 40 moves the centre 20 at pointAzimuth + 90°.
    final Point displacedCenterPoint = offsetForEven ?
        ReferenceEllipsoid.WGS_1984
          .getGeodesicPoint(
            p, 
            l / 2.0, 
            pointAzimuth + 90.0) :
        p;

    // The returned list always holds exactly one path, the ellipse.
    final List<ParametricPath> lines = new ArrayList<ParametricPath>();
    
    // This is a full 360-degree elliptic arc with axis values l / 4 and l / 2, turned by the
    // radial azimuth pointAzimuth. For example, l = 40 gives 10 and 20.
    lines.add(
      EllipsePath.create( 
          displacedCenterPoint, 
          l / 4.0, 
          l / 2.0, 
          pointAzimuth, 
          0.0, 
          360.0));
  
    return 
      lines;
  }
}
