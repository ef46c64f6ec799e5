/*
 * Turns a set of points into one score. An Aggregation first reduces the points to a single value,
 * then a UnivariateFunction maps that value, and the result is capped so it never goes above the
 * aggregated value. The shared defaultInstance uses Aggregation.Average and a ramp built by
 * linearFunction.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.LinearRampFunction;
import dk.garsanix.nanomap.math.UnivariateFunction;

public class ScoreCalculator
{
    public static final ScoreCalculator defaultInstance = new ScoreCalculator (
            Aggregation.Average,
            linearFunction (0.1, 100.0, 10000.0)
        );

    public static boolean enabled;
    
    
    public static UnivariateFunction linearFunction (double x0, double s0, double s1)
    {
        // The second argument is a slope, (s1 - s0) / x0. For the default instance, (10000.0 -
        // 100.0) / 0.1 gives 99000.0. An x0 of zero gives an infinite or NaN slope.
        return new LinearRampFunction (0.0, (s1-s0)/x0, s0, s1);
    }

    private Aggregation aggregation;
    private UnivariateFunction function;
    
    public ScoreCalculator (
            Aggregation aggregation, 
            UnivariateFunction f)
    {
        this.aggregation = aggregation;
        this.function = f;
    }
    
    public double evaluate (Point ... points)
    {
        // Treats the points as not overlapping.
        return evaluate (false, points);
    }
    
    public double evaluate (boolean isOverlapping, Point ... points)
    {
        double s0, s;
        s = s0 = aggregation.aggregate (isOverlapping, points);
        s = function.value (s0);
        // the mapped score never exceeds the aggregated score
        if (s > s0) {
            s = s0;
        }
        return s;
    }
}
