/*
 * A no-op CoordinateOperation that copies the source location into the destination and always
 * succeeds; ChainedTransform recognises INSTANCE by reference.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

/**
 * Identity operation does nothing.
 */
public class IdentityOperation implements CoordinateOperation
{
    public static IdentityOperation INSTANCE = new IdentityOperation();

    private IdentityOperation()
    {}

    @Override
    public boolean transform(Point src, MutablePoint dest)
    {
        dest.setLocation(src);
        return true;
    }
}
