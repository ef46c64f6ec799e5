/*
 * Rewraps a multipoint-family geometry as a plain MultipointGeometry over its point list, and
 * returns all other geometries unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class MultipointFromPointsCopy implements GeometryTransform {

    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            // The PointList from getPoints goes to create as is, in the same order, with no helper
            // step.
            return MultipointGeometry.create(multipoint.getPoints());
        } else {
            return geometry;
        }
    }
}
