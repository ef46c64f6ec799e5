/*
 * Gives the upper of two sine offsets: a constant of +width plus a wave of amplitude displacement
 * that runs two full periods as t goes from 0 to 1.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.math.UnivariateFunction;

/**
 * Utility function class to define a sine function according to ParametricPath.
 *
 */
class SineFunction implements UnivariateFunction {
	final double width;
    final double displacement;
	final SineDoubleLine owner;
    
    SineFunction(SineDoubleLine owner, double width, double displacement) {
    	this.owner = owner;
        this.width = width;
        this.displacement = displacement;
    }
    
    @Override
    public double value(double t) {
        // At t = 0.375 the sine term is -1, so the value is width - displacement; at t = 0 and t =
        // 1 it is exactly width.
        return width + displacement * Math.sin(4.0 * t * Math.PI);
    }
}
