/*
 * A UnivariateFunction computing a * x + b for fixed coefficients; with a = 2 and b = 1, the value
 * at 3 is 7.
 */
package dk.garsanix.nanomap.math;

/**
 * Implements the function f(x) = ax + b.
 */
public class LinearFunction implements UnivariateFunction
{
    private double a;
    private double b;

    public LinearFunction(double a, double b)
    {
        this.a = a;
        this.b = b;
    }

    @Override
    public double value(double x)
    {
        return a * x + b;
    }
}
