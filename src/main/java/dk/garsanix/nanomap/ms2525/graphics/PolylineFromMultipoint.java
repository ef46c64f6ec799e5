/*
 * Rewraps the point list of a multipoint-family geometry as a PolylineGeometry, and leaves other
 * geometry types as they are.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PolylineGeometry;

final class PolylineFromMultipoint implements GeometryTransform {

    /**
     * Transforms any AbstractMultipointGeometry to a PolylineGeometry.
     */
    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            // The PointList is used exactly as getPoints returns it, with no reordering or null
            // check.
            return PolylineGeometry.create(multipoint.getPoints());
        }
        else {
            return geometry;
        }
    }
}
