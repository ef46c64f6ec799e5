/*
 * Reorders the points of a multipoint geometry by an index map supplied at construction, then
 * returns them as a new multipoint geometry. Output slot i takes the source point named by the map
 * entry for i. Non-multipoint geometries are returned unchanged.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;

import java.util.Map;

final class PermutedPointsTransform 
  implements GeometryTransform {

  /**
   * Raw map from output index (looked up as an autoboxed Integer) to source index; values are cast
   * to Integer, so any other value type throws ClassCastException.
   */
  final Map permutations;
    
  PermutedPointsTransform(Map permutations) {
    
    this.permutations = permutations;
  }
  
  @Override
  public IGeometry transform(IGeometry geom) {
    final boolean flipped = SymbolGeometry.orientationFlipped;
    
    if (geom instanceof AbstractMultipointGeometry) {
      final AbstractMultipointGeometry mpGeom = (AbstractMultipointGeometry) geom;
      final Point[] srcPoints = mpGeom.getPoints().toArray();
      
      final Point[] permutedPoints = new Point[srcPoints.length];
      for (int i = 0; i < srcPoints.length; i++) {
        // A missing entry or an index at or past the array length keeps point i. With points A, B,
        // C and map {0→2}, the result is C, B, C, so sources may repeat.
        final Integer ix = (Integer) permutations.get(i);
        permutedPoints[i] = (ix != null && ix.intValue() < srcPoints.length) ? srcPoints[ix.intValue()] : srcPoints[i]; 
        if (flipped) {
          // with the flag set each point is copied, unpermuted
          permutedPoints[i] = srcPoints[i];
        }
      }
      return 
        MultipointGeometry.create(permutedPoints);
    }
    else {
      return geom;
    }
  }
}
