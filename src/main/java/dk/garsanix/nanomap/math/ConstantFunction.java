/*
 * Returns c for every input and ignores x; value(3) and value(-7) both give c.
 */
package dk.garsanix.nanomap.math;

/**
 * Implements the function f(x) = c.
 */
public class ConstantFunction implements UnivariateFunction
{
    private double c;

    public ConstantFunction(double c)
    {
        this.c = c;
    }

    @Override
    public double value(double x)
    {
        return c;
    }
}
