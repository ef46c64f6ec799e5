/*
 * Samples a forward coordinate operation at points the caller chooses. It builds up a mean linear
 * scale and the largest gap between the exact result and an affine fitted over the area. Call
 * sample as often as needed, then call build to freeze the figures into a ScaleResult. The probe
 * and image points are reused by every sample call, so calls on one instance must not overlap.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.ProjectionRegistry;

/**
 * This class samples a coordinate operation to estimate its mean scale
 * and how closely an affine approximates it.
 */
class ScaleSampler
{
  private BoundingBox bounds;
  private CoordinateOperation forward;
  private CoordinateOperation inverse;
  private Affine pointSource;
  private DefaultPoint probePoint;
  private DefaultPoint offsetPoint;
  private DefaultPoint originImage;
  private DefaultPoint xAxisImage;
  private DefaultPoint yAxisImage;
  private double maxDeviation;
  private double sumScale;
  private int sampleCount;
  private double tolerance;

  ScaleSampler(BoundingBox area, BoundingBox bounds, DatumId fromDatum, DatumId toDatum, double tolerance) {
    this.probePoint = new DefaultPoint();
    this.offsetPoint = new DefaultPoint();
    this.originImage = new DefaultPoint();
    this.xAxisImage = new DefaultPoint(); 
    this.yAxisImage = new DefaultPoint();
    this.maxDeviation = 0.0;
    this.sumScale = 0.0;
    this.sampleCount = 0;
    this.bounds = bounds;
    this.forward = ProjectionRegistry.createOperation(fromDatum, toDatum);
    this.inverse = ProjectionRegistry.createOperation(toDatum, fromDatum);
    // The affine is fitted once over area; bounds is only passed on to the result.
    this.pointSource = TransformFactory.normalizeTransform(
      BoundsReprojector.fitAffine(forward, area));
    this.tolerance = tolerance;
  }

  ScaleResult build() {
    double errorBound = -1.0;
    if (pointSource != null)
      errorBound= Math.sqrt(maxDeviation) * tolerance;
    // With no accepted samples the mean scale is 0.
    double meanScale = sampleCount > 0 ? sumScale / sampleCount : 0.0;
    return new ScaleResult(bounds, forward, inverse, pointSource, errorBound, meanScale);
  }
  
  void sample(double x, double y, double xWidth, double yWidth) {
    probePoint.setLocation(x, y);

    if (forward.transform(probePoint, originImage)) {
      offsetPoint.setLocation(x + xWidth, y);
      if (forward.transform(offsetPoint, xAxisImage)) {
        offsetPoint.setLocation(x, y + yWidth);
        if (forward.transform(offsetPoint, yAxisImage)) {
          double ux = xAxisImage.getX() - originImage.getX();
          double uy = xAxisImage.getY() - originImage.getY();
          double vx = yAxisImage.getX() - originImage.getX();
          double vy = yAxisImage.getY() - originImage.getY();
          // The cross product of the images of the two edge vectors, divided by the source cell
          // area, gives the area scale. For example, a map that doubles both axes with widths of 1
          // gives u=(2,0) and v=(0,2), so scaleSq is 4 and the scale is 2.
          double scaleSq = (ux * vy - vx * uy) / (xWidth * yWidth);
          // A zero or negative area ratio, from a collapsed or mirrored cell, is skipped without
          // discarding the affine.
          if (scaleSq > 0.0) {
            double scale = Math.sqrt(scaleSq);
            sumScale += scale;
            sampleCount++;
            if (pointSource != null) {
              // Compare true projection with approximation.
              Point approxPoint = pointSource.transform(probePoint);
              double deviationSq = Geometry.squaredDistance(originImage, approxPoint);
              maxDeviation = Math.max(maxDeviation, deviationSq);
            }
          }
          return;
        }
      }
    }
    // Any failed transform drops the affine for good, so build reports no affine and ScaleResult
    // falls back to the exact operations.
    pointSource = null;
  }
}
