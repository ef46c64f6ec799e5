package dk.garsanix.nanomap.math;

/**
 * A trapezoid over [0, end]: 0 at both ends, rising linearly over the first ramp
 * of x to height * top, level in the middle, falling over the last ramp.
 */
public class TrapezoidProfile implements UnivariateFunction
{
    private double height;
    private double top;
    private double ramp;
    private double end;

    public TrapezoidProfile(double height, double top, double ramp, double end)
    {
        this.height = height;
        this.top = top;
        this.ramp = ramp;
        this.end = end;
    }

    @Override
    public double value(double x)
    {
        double fromEdge = Math.min(x, end - x);
        if (fromEdge <= 0)
            return 0;
        return height * top * Math.min(fromEdge / ramp, 1);
    }
}
