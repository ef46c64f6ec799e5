/*
 * Reverses the point order of polylines and multipoints and rebuilds each as its own type; any
 * other geometry passes through unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;
import dk.garsanix.nanomap.geometry.PolylineGeometry;

final class ReversedPointsTransform implements GeometryTransform {
    @Override
    public IGeometry transform(IGeometry geometry) {
        // The polyline check runs first and returns, so input matching both types is rebuilt as a
        // polyline.
        if (geometry instanceof PolylineGeometry) {
            // points of the polyline are reversed
            PolylineGeometry polyline = (PolylineGeometry) geometry;
            return PolylineGeometry.create(polyline.getPoints().reverse());
        }
        if (geometry instanceof MultipointGeometry) {
            // points of the multipoint are reversed
            MultipointGeometry multipoint = (MultipointGeometry) geometry;
            // For example, points A, B, C come back as a new multipoint with C, B, A.
            return MultipointGeometry.create(multipoint.getPoints().reverse());
        } else {
            return geometry;
        }
    }
}
