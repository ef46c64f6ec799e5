/*
 * Holds what ScaleSampler measured and, for a given scale, chooses between a fitted affine and the
 * exact coordinate operations.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.math.Transforms;

public class ScaleResult
{
  private BoundingBox bounds;
  private CoordinateOperation forward;
  private CoordinateOperation inverse;
  private Affine pointSource;
  private double errorBound;
  private double meanScale;

  ScaleResult(BoundingBox bounds,
    CoordinateOperation forward,
    CoordinateOperation inverse,
    Affine pointSource, double errorBound, double meanScale)
  {
    this.bounds = bounds;
    this.forward = forward;
    this.inverse = inverse;
    this.pointSource = pointSource;
    this.errorBound = errorBound;
    this.meanScale = meanScale;
  }
  
  /**
   * The affine counts as accurate when its error bound is below the scale: with errorBound 0.5, a
   * scale of 1 passes and 0.25 does not.
   */
  public boolean isAccurateAt(double scale) {
    return errorBound < scale && pointSource != null;
  }
  
  public Transformation forwardAt(double scale) {
    // Falls back from the affine to the exact forward operation and then to the identity, so the
    // result is never null.
    return pointSource != null && errorBound < scale ? Transforms.fromParams(pointSource)
      : forward != null ? Transforms.wrap(forward)
      : Transforms.fromParams(Affine.IDENTITY);
  }

  public Transformation inverseAt(double scale) {
    // Unlike forwardAt, this returns null when neither the affine nor an inverse operation is
    // available.
    return pointSource != null && errorBound < scale
      ? Transforms.fromParams(pointSource.invert())
      : inverse != null ? Transforms.wrap(inverse)
      : null;
  }

  public BoundingBox getBounds() {
    return bounds;
  }
  
  public double getMeanScale() {
    return meanScale;
  }
}
