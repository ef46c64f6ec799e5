/*
 * Replaces a multipoint geometry with the geometry that CircleToPoints.segmentsGeometry builds
 * from its point array, and passes every other geometry through.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;

final class MultipointSegmentsArray implements GeometryTransform {

    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            Point[] points = multipoint.getPoints().toArray();
            // The helper's result is returned directly, with no null check and no fallback to the
            // input.
            return CircleToPoints.segmentsGeometry(points);
        }
        else {
            return geometry;
        }
    }
}
