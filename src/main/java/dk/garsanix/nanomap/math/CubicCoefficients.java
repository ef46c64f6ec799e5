/*
 * Evaluates a cubic with no constant term, so value(0) is always 0.
 */
package dk.garsanix.nanomap.math;

/**
 * Implements the function f(x) = ax + bx^2 + cx^3.
 */
public class CubicCoefficients implements UnivariateFunction
{
    private double a;
    private double b;
    private double c;

    public CubicCoefficients(double a, double b, double c)
    {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public double value(double x)
    {
        // Horner form: a=1, b=2, c=3, x=2 gives ((6+2)*2+1)*2 = 34, the same as 2+8+24.
        return ((c * x + b) * x + a) * x;
    }
}
