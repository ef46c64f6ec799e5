/*
 * Lets an ObliqueStereographic act as a CoordinateOperation by passing each transform call to its
 * doProject, keeping no state of its own.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.CoordinateOperation;

class OperationAdapter implements CoordinateOperation {

    final ObliqueStereographic projection;

    OperationAdapter(ObliqueStereographic obliqueStereographic) {
        this.projection = obliqueStereographic;
    }

    @Override
    public boolean transform(Point pt, MutablePoint result) {
        return this.projection.doProject(pt, result);
    }
}
