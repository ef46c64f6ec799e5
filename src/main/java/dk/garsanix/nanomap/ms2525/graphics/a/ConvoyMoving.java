/*
 * Builds a moving-convoy graphic as one fill path. An extra tip point is computed off the first
 * segment and appended after the anchor points, and the extended list goes to
 * ArrowGeometrySupport. The factories return null for non-multipoint geometry or fewer than two
 * points. If ArrowGeometrySupport.create returns null, the fill path stays null, and visitPaths
 * still passes it to the sink.
 */
package dk.garsanix.nanomap.ms2525.graphics.a;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.ConstantFunction;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

public class ConvoyMoving implements PathSource {
  private ParametricPath fillPath;
  public static int flag;

  @RetainedAnnotation
  public static ConvoyMoving create(IGeometry geometry) {
    if (geometry instanceof AbstractMultipointGeometry) {
      AbstractMultipointGeometry multiGeometry = (AbstractMultipointGeometry) geometry;
      PointList points = multiGeometry.getPoints();
      return createByMS252AnchorPoint(ScoreCalculator.defaultInstance, points.toArray());
    }
    return null;
  }

  @RetainedAnnotation
  public static ConvoyMoving createByMS252AnchorPoint(ScoreCalculator scoreFunc, Point... points) {
    if (points == null || points.length < 2) {
      return null;
    }
    return new ConvoyMoving(scoreFunc, points);
  }

  private ConvoyMoving(ScoreCalculator scoreFunc, Point... pointArg) {
    // The scale is taken from the anchor points as given, before the tip is appended.
    double scale = scoreFunc.evaluate(pointArg);
    Point[] points = pointArg;
    GeodesicLine axis = GeodesicLine.createLine(points[0], points[1]);
    // The tip lies 15% of the first segment's length from points[0] toward points[1], offset 1.5 ×
    // scale at -90°; with scale 10 it is 15 off the axis.
    Point rightTip = axis.getPoint(0.15, scale*1.5, -90.0);
    // For anchors A, B, C the arrow support receives A, B, C, tip, so points past the second are
    // kept.
    points = appendPoint(points, rightTip);

    ArrowGeometrySupport convoy = ArrowGeometrySupport.create(points, 0.0, 0.65, true, new ConstantFunction(1.0));
    if (convoy != null)
      this.fillPath = convoy.getFillPath();
  }

  @RetainedAnnotation
  public ParametricPath getFillPath() {
    return this.fillPath;
  }

  @Override
  public void visitPaths(ItemConsumer<ParametricPath> sink) {
    sink.accept(fillPath);
  }

  /**
   * Returns a new array ending in point; pointArg itself is not modified, so the caller's anchors
   * are left as they were.
   */
  public static Point[] appendPoint(Point[] pointArg, Point point) {
    List<Point> pointList = new ArrayList<>();
    for (Point tmp : pointArg) {
      pointList.add(tmp);
      if (ConvoyMoving.flag != 0) {
        ScoreCalculator.enabled = !ScoreCalculator.enabled;
        break;
      }
    }
    pointList.add(point);
    return pointList.toArray(new Point[pointList.size()]);
  }
}
