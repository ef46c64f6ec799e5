/*
 * Reads the points of any multipoint geometry into an array and returns whatever
 * GeometryTransforms.edgePoints builds from them. Unlike the corridor transforms, the result is
 * not wrapped in MultipointGeometry.create here. Other geometries pass through unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;

final class MultipointEdgeTransform
  implements GeometryTransform {
  
  @Override
  public IGeometry transform(IGeometry geom) {
    if (geom instanceof AbstractMultipointGeometry) {
      final AbstractMultipointGeometry mpGeom = (AbstractMultipointGeometry) geom;
      final Point[] srcPoints = mpGeom.getPoints().toArray();
      return GeometryTransforms.edgePoints(srcPoints);
    }
    else {
      return geom;
    }
  }
}
