/*
 * Rebuilds a multipoint geometry as an ArrowGeometry from the points that
 * CircleToPoints.arrowPoints derives from its point array, and returns any other geometry
 * unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.ArrowGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;

final class ArrowFromPoints implements GeometryTransform {
    @Override
    public IGeometry transform(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipoint = (AbstractMultipointGeometry) geometry;
            Point[] pointArray = multipoint.getPoints().toArray();
            Point[] newArray = CircleToPoints.arrowPoints(pointArray);
            // When arrowPoints returns null, the original geometry is returned, so no
            // ArrowGeometry is created from a null array; otherwise the new points are wrapped in
            // a PointList first.
            return newArray != null ? ArrowGeometry.create(new PointList(newArray)) : geometry;
        } else {
            return geometry;
        }
    }
}
