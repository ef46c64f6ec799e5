/*
 * Hands back each input geometry as the same instance, a no-op GeometryTransform wherever one is
 * required.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geometry.GeometryTransform;
import dk.garsanix.nanomap.geometry.IGeometry;

/**
 * Identity.
 */
final class IdentityTransform implements GeometryTransform {
    @Override
    public IGeometry transform(IGeometry geometry) {
        return geometry;
    }
}
