/*
 * Replaces a corridor geometry with a multipoint geometry made of the points
 * GeometryTransforms.corridorEdgePoints derives from it; a geometry of any other kind is returned
 * unchanged, as the same object.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class CorridorEdgeTransform
  implements GeometryTransform {
    
  @Override
  public IGeometry transform(IGeometry geom) {
    return (geom instanceof CorridorGeometry) ?
      (IGeometry) MultipointGeometry
        .create(GeometryTransforms
          .corridorEdgePoints(
            (CorridorGeometry) geom)) :
      geom;
  }
}
