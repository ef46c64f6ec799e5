package dk.garsanix.nanomap.math;

/**
 * A straight line through (x0, y0) with the given slope, never above a maximum.
 */
public class LinearRampFunction implements UnivariateFunction
{
    private final double x0;
    private final double slope;
    private final double y0;
    private final double yMax;

    public LinearRampFunction(double x0, double slope, double y0, double yMax)
    {
        this.x0 = x0;
        this.slope = slope;
        this.y0 = y0;
        this.yMax = yMax;
    }

    @Override
    public double value(double x)
    {
        return Math.min(yMax, y0 + slope * (x - x0));
    }
}
