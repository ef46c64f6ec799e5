/*
 * Runs three CoordinateOperations in sequence and passes the point through two MutablePoints held
 * as fields. Every call overwrites those points, so concurrent calls on one instance write to the
 * same intermediates.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

/**
 * Three CoordinateOperations chained in sequence, using supplied working objects as intermediate.
 */
final class ThreeStepOperation implements CoordinateOperation
{
    final CoordinateOperation   firstOperation;
    final MutablePoint          intermediate1;
    final CoordinateOperation   secondOperation;
    final MutablePoint          intermediate2;
    final CoordinateOperation   thirdOperation;

    ThreeStepOperation(CoordinateOperation op1, MutablePoint work1, CoordinateOperation op2, MutablePoint work2, CoordinateOperation op3)
    {
        firstOperation = op1;
        intermediate1 = work1;
        secondOperation = op2;
        intermediate2 = work2;
        thirdOperation = op3;
    }

    @Override
    public boolean transform(Point src, MutablePoint dest)
    {
        // The && chain short-circuits: if a step returns false, later steps are skipped, dest is
        // not written, and false is returned.
        return firstOperation.transform(src, intermediate1) &&
                secondOperation.transform(intermediate1, intermediate2) &&
                thirdOperation.transform(intermediate2, dest);
    }
}
