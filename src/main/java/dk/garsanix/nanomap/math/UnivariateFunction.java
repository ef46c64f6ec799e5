package dk.garsanix.nanomap.math;

/**
 * A real function of one real variable.
 */
public interface UnivariateFunction
{
    double value(double x);
}
