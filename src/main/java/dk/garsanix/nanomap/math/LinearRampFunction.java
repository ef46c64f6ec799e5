package dk.garsanix.nanomap.math;

/**
 * A straight line through (x0, y0) with the given slope, never above a maximum.
 */
public class LinearRampFunction extends LinearFunction
{
    private final double yMax;

    public LinearRampFunction(double x0, double slope, double y0, double yMax)
    {
        super(slope, y0 - slope * x0);
        this.yMax = yMax;
    }

    @Override
    public double value(double x)
    {
        return Math.min(yMax, super.value(x));
    }
}
