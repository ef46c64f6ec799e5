/*
 * Replaces a corridor geometry with a multipoint built from CircleToPoints.corridorOutlinePoints,
 * and returns any non-corridor geometry as it is.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class CorridorOutlineToMultipoint implements GeometryTransform {
    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof CorridorGeometry) {
            CorridorGeometry corridor = (CorridorGeometry) geometry;
            Point[] pointArray = CircleToPoints.corridorOutlinePoints(corridor);
            // The array from corridorOutlinePoints is wrapped directly, with no fallback to the
            // input corridor.
            return MultipointGeometry.create(pointArray);
        } else {
            return geometry;
        }
    }
}
