/*
 * Reads the points of any multipoint geometry into an array and returns whatever
 * GeometryTransforms.remapPoints builds from them. The result is not wrapped in
 * MultipointGeometry.create here. Non-multipoint geometries pass through unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;

final class MultipointRemapTransform
  implements GeometryTransform {
  
  @Override
  public IGeometry transform(IGeometry geom) {
    if (geom instanceof AbstractMultipointGeometry) {
      final AbstractMultipointGeometry mpGeom = (AbstractMultipointGeometry) geom;
      final Point[] srcPoints = mpGeom.getPoints().toArray();
      return GeometryTransforms.remapPoints(srcPoints);
    }
    else {
      return geom;
    }
  }
}
