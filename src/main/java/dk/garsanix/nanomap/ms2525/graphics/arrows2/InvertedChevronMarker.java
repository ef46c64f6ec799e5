/*
 * Builds the inverted counterpart of a chevron from three points: a body polyline from
 * SymbolGeometry.orientedQuad plus a forked tip at each end. fromGeometry accepts only multipoint
 * geometries and uses the default ScoreCalculator. create returns null for null or fewer than
 * three points. visitPaths emits the body, then the left wing and the right wing.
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

public class InvertedChevronMarker
  implements PathSource
{
  public static InvertedChevronMarker fromGeometry(IGeometry geom)
  {
    if ((geom instanceof AbstractMultipointGeometry)) {
      return create(ScoreCalculator.defaultInstance, ((AbstractMultipointGeometry)geom).getPoints().toArray());
    }
    return null;
  }
  
  
  public static InvertedChevronMarker create(ScoreCalculator sc, Point... points)
  {
    if (points == null || points.length < 3)
      return null; 
    return new InvertedChevronMarker(sc, points[0], points[1], points[2]);
  }
  
  private ParametricPath body;
  private ParametricPath leftWing;
  private ParametricPath rightWing;
  
  public ParametricPath getBody() { return this.body; }
  public ParametricPath getLeftWing() { return this.leftWing; }
  public ParametricPath getRightWing() { return this.rightWing; }
  
  private InvertedChevronMarker(ScoreCalculator sc, Point base1, Point base2, Point invertedVertex) {
    Point[] points = SymbolGeometry.orientedQuad(base1, base2, invertedVertex);
    this.body = GeodesicLine.createMultiLine(points);
    // Unlike ChevronMarker, the wing size is the calculator value itself, not doubled.
    double c = sc.evaluate(new Point[] { base1, base2 });
    // The angle signs are the reverse of ChevronMarker's, with -60 on the left and 60 on the
    // right; the indices 0/1 and 4/3 match it.
    this.leftWing = SymbolGeometry.forkedTip(points[0], points[1], -60.0D, c);
    this.rightWing = SymbolGeometry.forkedTip(points[4], points[3], 60.0D, c);
  }
  
  
  public void visitPaths(ItemConsumer<ParametricPath> consumer)
  {
    consumer.accept(this.body);
    consumer.accept(this.leftWing);
    consumer.accept(this.rightWing);
  }
}
