/*
 * Rebuilds a multipoint geometry as a plain multipoint from the points that
 * CircleToPoints.checkedPoints returns, and leaves other geometries unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class MultipointFromPointsChecked implements GeometryTransform {
    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            // checkedPoints takes the whole geometry rather than a point array; a null result
            // keeps the original geometry.
            Point[] newArray = CircleToPoints.checkedPoints(multipoint);
            return newArray != null ? MultipointGeometry.create(newArray) : geometry;
        } else {
            return geometry;
        }
    }
}
