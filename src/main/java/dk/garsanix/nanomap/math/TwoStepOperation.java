/*
 * Runs two CoordinateOperations in sequence through one MutablePoint held as a field, which every
 * call overwrites.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

/**
 * Two CoordinateOperations chained in sequence, using supplied working object as intermediate.
 */
final class TwoStepOperation implements CoordinateOperation
{
    final CoordinateOperation   firstOperation;
    final MutablePoint          intermediate;
    final CoordinateOperation   secondOperation;

    TwoStepOperation(CoordinateOperation op1, MutablePoint work, CoordinateOperation op2)
    {
        firstOperation = op1;
        intermediate = work;
        secondOperation = op2;
    }

    @Override
    public boolean transform(Point src, MutablePoint dest)
    {
        // If the first step returns false, the second is skipped, dest is left untouched, and
        // false is returned.
        return firstOperation.transform(src, intermediate) &&
                secondOperation.transform(intermediate, dest);
    }
}
