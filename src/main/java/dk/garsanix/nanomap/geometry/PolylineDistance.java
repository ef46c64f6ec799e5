/*
 * Returns the shortest geodesic distance on WGS 1984 from a point to a polyline, which may be
 * closed.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

class PolylineDistance {
    static double distance(PointList points, boolean closed, Point p) {
        int ptCt = points.length();
        // NaN stays the result for an empty list.
        double dist = Double.NaN;

        if (ptCt > 1) {
            // Holds the smallest segment distance so far.
            double minDist = Double.POSITIVE_INFINITY;
            double d;

            for (int i = 0; i < ptCt-1; i++) {
                d = ReferenceEllipsoid.WGS_1984.closestDistanceToGeodesic(points.get(i), points.get(i+1), p, true);
                if (d < minDist) {
                    minDist = d;
                }
            }
            // A closed polyline also tests the segment from the last point back to the first, so
            // three points give three segments instead of two.
            if (closed) {
                d = ReferenceEllipsoid.WGS_1984.closestDistanceToGeodesic(points.get(ptCt-1), points.get(0), p, true);
                if (d < minDist) {
                    minDist = d;
                }
            }
            dist = minDist;
        } else if (ptCt == 1) {
            // A lone point has no segment, so the plain point-to-point distance is used.
            double[] distAz = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(points.get(0), p, null);
            dist = distAz[0];
        }
        return dist;
    }
}
