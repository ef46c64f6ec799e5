package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

/**
 * Swaps the first two points of a multipoint so its first three points become B, A, C.
 */
final class ReorderedTriangleTransform implements GeometryTransform {

    /**
     * Points A, B, C are reordered to B, A, C; fewer than three points leave the geometry unchanged.
     */
    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            Point[] pointArray = multipoint.getPoints().toArray();
            // Points after the third are dropped; with fewer than three, the input is returned
            // unchanged rather than indexing past the array end.
            return pointArray.length >= 3 ?
                    MultipointGeometry.create(new Point[] {
                            // swap first two points
                            pointArray[1], pointArray[0],
                            // keep third
                            pointArray[2]
                    }) : geometry;
        } else {
            return geometry;
        }
    }
}
