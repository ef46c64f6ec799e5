/*
 * Replaces a circle geometry with a multipoint geometry built from the points that
 * GeometryTransforms.circlePoints derives from it; any other geometry is returned unchanged, as
 * the same object.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

final class CircleToMultipoint
  implements GeometryTransform {
  
    @Override
    public IGeometry transform(IGeometry geom) {
    return (geom instanceof CircleGeometry) ?
      (IGeometry) MultipointGeometry
        .create(
          GeometryTransforms.
            circlePoints(
              (CircleGeometry) geom)) :
      geom;
  }
}
