package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.DefaultPoint;

/**
 * Chains coordinate operations, where null stands for "no operation".
 */
public class OperationChain
{
    /**
     * @return an operation applying a, then b; the other one if either is null
     */
    public static CoordinateOperation chain(CoordinateOperation a, CoordinateOperation b)
    {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return new TwoStepOperation(a, new DefaultPoint(), b);
    }
}
