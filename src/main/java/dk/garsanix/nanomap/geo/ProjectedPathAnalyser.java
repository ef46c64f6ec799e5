/*
 * Measures the bounds of segments after reprojection. Each segment is sampled on
 * BoundsReprojector.SAMPLES, transformed from the original to the result projection, and its
 * bounds are added to one accumulator that getBounds builds.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geometry.LinePath;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.geometry2.Paths;

class ProjectedPathAnalyser implements PathAnalyser {
  private final Projection originalProjection, resultProjection;
  private final BoundsAccumulator extent = new BoundsAccumulator();

  ProjectedPathAnalyser(Projection original, Projection result) {
    originalProjection = original;
    resultProjection = result;
  }

  @Override
  public boolean addSegment(double x1, double y1, double x2, double y2) {
    // Returns the boolean from BoundsAccumulator.addBounds; BoundsReprojector.subdivide treats
    // true as a reason to recurse.
    return extent.addBounds(Paths.boundsOf(ShapeFactory.transform(
        new LinePath(x1, y1, x2, y2, BoundsReprojector.SAMPLES), originalProjection, resultProjection)));
  }

  @Override
  public BoundingBox getBounds() { return extent.build(); }

}
