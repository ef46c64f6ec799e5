/*
 * Converts a multipoint geometry into a new multipoint geometry over the points
 * GeometryTransforms.multipointToCorridorPoints derives from it; every other geometry is returned
 * unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class MultipointToCorridor
  implements GeometryTransform {
  
  @Override
  public IGeometry transform(IGeometry geom) {
    if (geom instanceof AbstractMultipointGeometry) {
      final Point[] hullPoints = 
          GeometryTransforms
            .multipointToCorridorPoints(
              (AbstractMultipointGeometry) geom);
      // When no points can be derived (a null array), the original multipoint geometry is returned
      // as is rather than an empty one.
      return 
        (hullPoints != null) ?
          MultipointGeometry
            .create(hullPoints) :
          geom;
    }
    else {
      return geom;
    }
  }
}
