/*
 * Builds a halted-convoy graphic from the first two anchor points: a body outline from a corridor
 * around the points[0]–points[1] segment, and a closed triangular head with its apex at points[0].
 * Both factories return null for non-multipoint geometry or fewer than two points. The constructor
 * computes every path once; the getters and visitPaths only return the stored paths, body first.
 */
package dk.garsanix.nanomap.ms2525.graphics.a;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.util.ItemConsumer;

public class ConvoyHalted implements PathSource {
  private ParametricPath bodyPath;
  private ParametricPath headPath;

  @RetainedAnnotation
  public static ConvoyHalted create(IGeometry geometry) {
    // A null geometry also fails this instanceof test, so it returns null rather than throwing.
    if (geometry instanceof AbstractMultipointGeometry) {
      AbstractMultipointGeometry multiGeometry = (AbstractMultipointGeometry) geometry;
      PointList points = multiGeometry.getPoints();
      return createByMS252AnchorPoint(ScoreCalculator.defaultInstance, points.toArray());
    }
    return null;
  }

  @RetainedAnnotation
  public static ConvoyHalted createByMS252AnchorPoint(ScoreCalculator scoreFunc, Point... points) {
    if (points == null || points.length < 2) {
      return null;
    }
    return new ConvoyHalted(scoreFunc, points);
  }

  private ConvoyHalted(ScoreCalculator scoreFunc, Point... points) {
    // One scale sizes both parts: it is the corridor's first argument and sets how far each head
    // tip sits from the axis.
    double scale = scoreFunc.evaluate(points);
    GeodesicLine axis = GeodesicLine.createLine(points[0], points[1]);
    // Parameter -0.15 lies 15% of the axis length behind points[0], and the tips sit 1.5 × scale
    // to either side, so with scale 10 each tip is 15 off the axis.
    Point leftTip = axis.getPoint(-0.15, scale*1.5, 90.0);
    Point rightTip = axis.getPoint(-0.15, scale*1.5, -90.0);
    // Using the first anchor as the apex puts the triangle's point exactly on points[0], with its
    // base behind it.
    Point center = points[0];

    CorridorGeometry corridor = CorridorGeometry.create(scale, new PointList(new Point[]{points[0], points[1]}));
    // If no corridor can be built, bodyPath stays null and visitPaths still hands it to the sink.
    if (corridor != null)
      this.bodyPath = corridor.getBufferShape().getOutline();
    // Repeating leftTip at the end closes the triangle.
    this.headPath = GeodesicLine.createMultiLine(new Point[]{leftTip, center, rightTip, leftTip});
  }

  @RetainedAnnotation
  public ParametricPath getBodyPath() {
    return this.bodyPath;
  }

  @RetainedAnnotation
  public ParametricPath getHeadPath() {
    return this.headPath;
  }

  @Override
  public void visitPaths(ItemConsumer<ParametricPath> sink) {
    sink.accept(this.bodyPath);
    sink.accept(this.headPath);
  }
}
