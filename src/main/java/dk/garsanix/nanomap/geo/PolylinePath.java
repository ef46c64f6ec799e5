/*
 * A polyline on an ellipsoid whose parameter combines a segment index with a fraction along that
 * segment. Segment distances and azimuths are precomputed by the caller and are only read here.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

final class PolylinePath implements ParametricPath {

  final ReferenceEllipsoid ellipsoid;
  final Point[] points;
  final double[] segmentDistance;
  final double[] segmentAzimuths;
  final int length;
  final IndexedAxis ties;

  PolylinePath(ReferenceEllipsoid ellipsoid, Point[] points, double[] segmentDistance, double[] segmentAzimuths, 
          int length, IndexedAxis ties) {
    this.ellipsoid = ellipsoid;
    this.points = points;
    this.segmentDistance = segmentDistance;
    this.segmentAzimuths = segmentAzimuths;
    this.length = length;
    this.ties = ties;
  }

  public boolean getPoint(double parameter, MutablePoint receivingPoint) {
    // The integer part picks the segment and the fraction r the distance along it. Example: 2.25
    // gives a point a quarter of segmentDistance[2] from points[2] along segmentAzimuths[2].
    int i = (int) parameter;
    double r = parameter - i;
    if (r > 0) {
      receivingPoint.setLocation(ellipsoid.getGeodesicPoint(points[i], 
              r * segmentDistance[i], segmentAzimuths[i]));
    } 
    else if (i ==  length) {
      receivingPoint.setLocation(points[0]);
    } 
    else {
      receivingPoint.setLocation(points[i]);
    }
    return true;
  }

  public IndexedAxis getTies() {
    return ties;
  }

}
