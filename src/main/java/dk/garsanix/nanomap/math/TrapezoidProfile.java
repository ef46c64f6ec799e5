package dk.garsanix.nanomap.math;

/**
 * A profile over [start, end]: 0 at both ends, rising linearly from start to height at peak,
 * then falling linearly to end.
 */
public class TrapezoidProfile implements UnivariateFunction
{
    private double height;
    private double start;
    private double peak;
    private double end;

    public TrapezoidProfile(double height, double start, double peak, double end)
    {
        this.height = height;
        this.start = start;
        this.peak = peak;
        this.end = end;
    }

    @Override
    public double value(double x)
    {
        if (x <= start || x >= end)
            return 0;
        return height * (x <= peak ? (x - start) / (peak - start) : (end - x) / (end - peak));
    }
}
