/*
 * Rebuilds a multipoint geometry as a plain multipoint over the points that
 * CircleToPoints.derivedPoints derives from it, and returns other geometries unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class DerivedMultipointFromPoints implements GeometryTransform {

    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            Point[] points = multipoint.getPoints().toArray();
            Point[] newArray = CircleToPoints.derivedPoints(points);
            // If derivedPoints returns null, the input geometry is returned, so the caller gets
            // either a new MultipointGeometry or the original object.
            return newArray != null ? MultipointGeometry.create(newArray) : geometry;
        }
        else {
            return geometry;
        }
    }
}
