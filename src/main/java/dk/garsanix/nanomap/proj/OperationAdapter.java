package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.CoordinateOperation;

class OperationAdapter implements CoordinateOperation {

    final ObliqueStereographic this$0;

    OperationAdapter(ObliqueStereographic obliqueStereographic) {
        this.this$0 = obliqueStereographic;
    }

    @Override
    public boolean transform(Point pt, MutablePoint result) {
        return this.this$0.doProject(pt, result);
    }
}
