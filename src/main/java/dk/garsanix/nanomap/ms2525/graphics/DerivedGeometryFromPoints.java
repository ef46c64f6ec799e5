/*
 * Replaces a multipoint geometry with the geometry that CircleToPoints.derivedGeometryFromPoints
 * builds from its point array, and passes other geometries through unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;

final class DerivedGeometryFromPoints implements GeometryTransform {

    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            Point[] points = multipoint.getPoints().toArray();
            // The helper's result is returned directly with no null check, so the output type
            // depends entirely on that helper.
            return CircleToPoints.derivedGeometryFromPoints(points);
        }
        else {
            return geometry;
        }
    }
}
