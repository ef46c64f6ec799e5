/*
 * Rewraps any multipoint-family geometry as a plain MultipointGeometry over its point list, and
 * passes other geometries through.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class MultipointFromPoints implements GeometryTransform {
    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            // The PointList is passed straight to create, without the array conversion that the
            // sibling transforms use.
            return MultipointGeometry.create(multipoint.getPoints());
        } else {
            return geometry;
        }
    }
}
