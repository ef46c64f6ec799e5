/*
 * Evaluates inner first and feeds its result to outer; with outer squaring and inner adding 1,
 * value(2) gives (2+1)^2 = 9.
 */
package dk.garsanix.nanomap.math;

/**
 * Implements the composition f(x) = outer(inner(x)).
 */
public class ComposedFunction implements UnivariateFunction
{
    private UnivariateFunction outer;
    private UnivariateFunction inner;

    public ComposedFunction(UnivariateFunction outer, UnivariateFunction inner)
    {
        this.outer = outer;
        this.inner = inner;
    }

    @Override
    public double value(double x)
    {
        return outer.value(inner.value(x));
    }
}
