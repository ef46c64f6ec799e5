/*
 * Converts a corridor geometry into a multipoint built from CircleToPoints.corridorPoints, and
 * passes every other geometry through; its logic is the same as CorridorToMultipoint2.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class CorridorToMultipointChecked implements GeometryTransform {
    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof CorridorGeometry) {
            CorridorGeometry corridor = (CorridorGeometry) geometry;
            Point[] pointArray = CircleToPoints.corridorPoints(corridor);
            return MultipointGeometry.create(pointArray);
        } else {
            // Only CorridorGeometry input is converted; multipoints and all other types come back
            // as the same object.
            return geometry;
        }
    }
}
