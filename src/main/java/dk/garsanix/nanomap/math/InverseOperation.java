/*
 * Adapts DatumTransform.inverse to the two-dimensional CoordinateOperation interface: the source
 * becomes a point at altitude zero, and the altitude of the shifted result is dropped.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.AltitudePoint;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

/**
 * Helper class to transform from target to source datum.
 */
class InverseOperation implements CoordinateOperation
{
    final DatumTransform datumTransform;

    InverseOperation(DatumTransform datumTransform)
    {
        this.datumTransform = datumTransform;
    }

    @Override
    public boolean transform(Point src, MutablePoint dest)
    {
        AltitudePoint dest3d = new AltitudePoint();
        datumTransform.inverse(new AltitudePoint(src.getX(), src.getY(), 0), dest3d);
        dest.setLocation(dest3d.getX(), dest3d.getY());
        // Always reports success.
        return true;
    }
}
