/*
 * Named operation that carries a bounding box; toString returns the name given to the constructor.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;

final class BoundsOperation extends NamedOperation
{
    final BoundingBox bounds;

    BoundsOperation(String name, BoundingBox bounds)
    {
        super(name);
        this.bounds = bounds;
    }
}
