/*
 * Converts a corridor geometry into a multipoint geometry over the control points that
 * GeometryTransforms.corridorToPoints returns; other geometries pass through untouched.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class CorridorToMultipoint
  implements GeometryTransform {
  
  @Override
  public IGeometry transform(IGeometry geom) {
    if (geom instanceof CorridorGeometry) {
      final Point[] ctlPoints = 
          GeometryTransforms.
            corridorToPoints((CorridorGeometry) geom);
      // A null point array keeps the input corridor itself instead of producing an empty
      // multipoint.
      return
        (ctlPoints != null) ? 
            MultipointGeometry
                .create(ctlPoints) : 
            geom;
    }
    else {
      return geom;
    }
  }
}
