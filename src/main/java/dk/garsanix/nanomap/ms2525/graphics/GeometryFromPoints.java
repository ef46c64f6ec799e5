/*
 * Replaces a multipoint geometry with the geometry that CircleToPoints.geometryFromPoints builds
 * from its point array, and returns any other geometry as it is.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;

final class GeometryFromPoints implements GeometryTransform {

    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            Point[] points = multipoint.getPoints().toArray();
            // Whatever geometryFromPoints yields is returned directly, with no null check or
            // fallback to the input.
            return CircleToPoints.geometryFromPoints(points);
        }
        else {
            return geometry;
        }
    }
}
