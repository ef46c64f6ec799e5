/*
 * Turns a multipoint geometry into a polygon whose points run counter-clockwise, first padding a
 * two-point input to three points with a WGS 1984 geodesic point. Other geometries are returned
 * unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PolygonGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

final class PolygonFromMultipoint implements GeometryTransform {
    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            PointList points = multipoint.getPoints();
            // Only exactly two points are padded; zero, one, or three or more points go straight
            // to the orientation check.
            if (points.length() == 2) {
                // with only two points, insert the geodesic midpoint between them
                Point p0 = points.get(0);
                Point p1 = points.get(1);
                // A fraction of 0.5 asks for the point halfway along the geodesic from p0 to p1.
                double fraction = 0.5;
                Point p2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p0, p1, fraction);
                // The new point sits between the two originals, so A, B becomes A, mid, B and
                // keeps the original direction before the winding is checked.
                points = new PointList(new Point[]{p0,p2,p1});
            }
            // Orientation is tested on the possibly padded list, so a three-point result is
            // reversed here if it is not counter-clockwise.
            if (!MultipointGeometrySupport.isCCWOriented(points.toArray())) {
                // ensure counter-clockwise orientation
                points = points.reverse();
            }
            return PolygonGeometry.create(points);
        }
        else {
            return geometry;
        }
    }
}
