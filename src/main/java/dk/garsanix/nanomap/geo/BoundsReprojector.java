/*
 * Computes where a bounding box lands in another projection. When the datums differ, it projects
 * the box's four edges through a ProjectedPathAnalyser. It also adds the edges of the source
 * projection's shape, clipped to the box, when the box is not covered. It then recursively adds
 * midlines of the box while the analyser keeps reporting hits. The static helpers also fit an
 * affine transform to a coordinate operation from the box corners and apply optional transforms,
 * passing the box through when a transform is null.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.PoolingGeometryFactory;
import dk.garsanix.nanomap.geom.Affine;

import org.ejml.data.DenseMatrix64F;
import org.ejml.factory.LinearSolverFactory;
import org.ejml.interfaces.linsol.LinearSolver;

/**
 * Reprojects bounding boxes between projections by sampling their edges and interior.
 *
 */
public class BoundsReprojector {

  /**
   * Shared parameter axis over 0..1, built with a count of 5, that ProjectedPathAnalyser uses to
   * sample every segment it projects.
   */
  static final IndexedAxis SAMPLES = TieCache.tiesFor(0.0, 1.0, 5);

  /**
   * Least-squares fit of the map [x y 1]·A = [x' y'] using the four transformed corners; returns
   * null if any corner fails to transform or the solver rejects X.
   */
  public static Affine fitAffine(CoordinateOperation op, BoundingBox box) {
    DenseMatrix64F X = new DenseMatrix64F(4, 3);
    DenseMatrix64F Y = new DenseMatrix64F(4, 2);
    DenseMatrix64F A = new DenseMatrix64F(3, 2);
    DefaultPoint pTo = new DefaultPoint();
    // The row-major dense matrices are filled by flat index, so i advances three entries per
    // corner in X and j two entries per corner in Y.
    int i = 0, j = 0;
    for (Point p : Envelope.corners(box)) {
      if (!op.transform(p, pTo)) {
        return null;
      }
      X.set(i++, p.getX());
      X.set(i++, p.getY());
      X.set(i++, 1);
      Y.set(j++, pTo.getX());
      Y.set(j++, pTo.getY());
    }
    LinearSolver<DenseMatrix64F> solver = LinearSolverFactory.leastSquares(4, 2);
    if (!solver.setA(X)) {
      return null;
    }
    solver.solve(Y, A);
    // A is 3×2 and row-major, so data[0] and data[1] are the x coefficients for outputs x' and y',
    // data[2] and data[3] the y coefficients, and data[4] and data[5] the offsets.
    return new Affine(A.data[0], A.data[1], A.data[4], A.data[2], A.data[3], A.data[5]);
  }

  /**
   * A null box or a null operation returns the box unchanged, not null.
   */
  public static BoundingBox applyOperation(BoundingBox box, AffineTransform2 operation) {
    return box == null || operation == null ? box : operation.getTransform().transform(box);
  }

  public static BoundingBox applyAffine(BoundingBox box, Affine affine) {
    return box == null || affine == null ? box : affine.transform(box);
  }

  public static BoundingBox reprojectBetween(BoundingBox box, DatumId fromCRS, DatumId toCRS) {
    return reprojectWith(box, ProjectionRegistry.getProjection(fromCRS), ProjectionRegistry.getProjection(toCRS));
  }

  public static BoundingBox reprojectWith(BoundingBox box, Projection fromProj, Projection toProj) {
    return box == null ? null : new BoundsReprojector(fromProj, toProj).reprojectBox(box);
  }

  private final Projection originalProjection, resultProjection;
  private final BoundsAccumulator extent = new BoundsAccumulator();

  private BoundsReprojector(Projection originalProjection, Projection resultProjection) {
    this.originalProjection = originalProjection;
    this.resultProjection = resultProjection;
  }

  /**
   * Returns the bounds of the given box in the result projection, or null if
   * they are degenerate or cannot be computed.
   */
  private BoundingBox reprojectBox(BoundingBox geographicBox) {
    try {
      // With equal datums no projection is done and the input box itself is returned, without
      // being checked for degeneracy.
      if (originalProjection.getDatum().equals(resultProjection.getDatum())) {
        return geographicBox;
      }
      double x1 = geographicBox.getMinX(), x2 = geographicBox.getMaxX();
      double y1 = geographicBox.getMinY(), y2 = geographicBox.getMaxY();
      // accumulate boundaries and discover ranges of interest
      PathAnalyser pathAnalyser = new ProjectedPathAnalyser(originalProjection, resultProjection);
      // The four calls trace the box outline: bottom, right, top, then left edge.
      pathAnalyser.addSegment(x1, y1, x2, y1);
      pathAnalyser.addSegment(x2, y1, x2, y2);
      pathAnalyser.addSegment(x2, y2, x1, y2);
      pathAnalyser.addSegment(x1, y2, x1, y1);
      // treat the boundary if any
      if (!originalProjection.covers(geographicBox)) {
        Geometry cutShape = originalProjection.getShape();
        if (cutShape != null) {
          Geometry clip = cutShape.clip(PoolingGeometryFactory.shared(), geographicBox);
          if (clip != null) {
            walkPath(clip, pathAnalyser);
          }
        }
      }
      // subdivide and examine the interior points
      subdivide(0, x1, y1, x2, y2, pathAnalyser);
      BoundingBox bounds = pathAnalyser.getBounds();
      return isDegenerate(bounds) ? null : bounds;
    } catch (Throwable th) {
      return null;
    }
  }

  private static boolean isDegenerate(BoundingBox bounds) {
    return bounds == null || bounds.getWidth() <= 0 || bounds.getHeight() <= 0;
  }

  /**
   * Adds the horizontal and vertical midlines of the cell, then recurses into the four quadrants
   * only when either call returned true. Example: box (0,0)-(8,4) first adds y=2 from x 0..8 and
   * x=4 from y 0..4, then the quadrants (0,0)-(4,2), (4,0)-(8,2), (0,2)-(4,4) and (4,2)-(8,4).
   */
  private void subdivide(int step, double x1, double y1, double x2, double y2, PathAnalyser pathAnalyser) {
    // Limits the depth to ten levels, so a cell is never smaller than 1/1024 of the box side.
    if (step < 10) {
      double xm = (x1 + x2) * 0.5, ym = (y1 + y2) * 0.5;
      boolean hitH = pathAnalyser.addSegment(x1, ym, x2, ym);
      boolean hitV = pathAnalyser.addSegment(xm, y1, xm, y2);
      if (hitH || hitV) {
        ++step;
        subdivide(step, x1, y1, xm, ym, pathAnalyser);
        subdivide(step, xm, y1, x2, ym, pathAnalyser);
        subdivide(step, x1, ym, xm, y2, pathAnalyser);
        subdivide(step, xm, ym, x2, y2, pathAnalyser);
      }
    }
  }

  private void walkPath(Geometry clip, PathAnalyser pathAnalyser) {
    if (clip != null) {
      clip.forEachPolygon(new BoundaryVisitor(this, pathAnalyser));
    }
  }

}
