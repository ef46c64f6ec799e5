package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.Projection;

/**
 * An object whose bounds can be obtained.
 */
public interface Boundable
{
  /**
   * Returns the bounds of this object in the given projection.
   *
   * @param projection the projection to use as output (may be null)
   * @return the bounds
   */
  BoundingBox boundsFor(Projection projection);
}
