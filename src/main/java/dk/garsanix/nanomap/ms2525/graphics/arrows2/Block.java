/*
 * Turns a geometry into a block graphic of two geodesic paths: a line from the third point to the
 * midpoint of the first two, and the base between the first two points split at that midpoint.
 * create accepts multipoint geometries directly and corridors through CircleToPoints. Other
 * geometry types give null. visitPaths emits the centre line, then the base.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.graphics.CircleToPoints;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class Block
  implements PathSource
{
  @RetainedAnnotation
  public static Block create(IGeometry geom)
  {
    if ((geom instanceof AbstractMultipointGeometry)) {
      return of(((AbstractMultipointGeometry)geom).getPoints().toArray());
    }
    if ((geom instanceof CorridorGeometry)) {
      return of(CircleToPoints.toPoints((CorridorGeometry)geom));
    }
    return null;
  }
  
  
  public static Block of(Point... points)
  {
    // Null or fewer than three points returns null rather than throwing; points beyond the third
    // are ignored.
    if (points == null || points.length < 3) {
      return null;
    }
    return new Block(points[0], points[1], points[2]);
  }
  
  private ParametricPath centerLine;
  private ParametricPath verticalLine;
  
  private Block(Point start, Point end, Point target)
  {
    // The midpoint sits at half the WGS 1984 geodesic between start and end, so the centre line
    // meets the base at equal geodesic distance from both ends.
    Point baseMidPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(start, end, 0.5D);
    this.centerLine = GeodesicLine.createLine(target, baseMidPoint);
    GeodesicLine firstHalf = GeodesicLine.createLine(start, baseMidPoint);
    GeodesicLine secondHalf = GeodesicLine.createLine(baseMidPoint, end);
    // Joining two halves puts a vertex at the midpoint, so the base passes exactly through the
    // point where the centre line ends.
    this.verticalLine = JoinedPath.concatenate(new ParametricPath[] { firstHalf, secondHalf });
  }
  
  @RetainedAnnotation
  public ParametricPath getCenterLine() { return this.centerLine; }
  @RetainedAnnotation
  public ParametricPath getVerticalLine() { return this.verticalLine; }
  
  public void visitPaths(ItemConsumer<ParametricPath> consumer)
  {
    consumer.accept(this.centerLine);
    consumer.accept(this.verticalLine);
  }
}
