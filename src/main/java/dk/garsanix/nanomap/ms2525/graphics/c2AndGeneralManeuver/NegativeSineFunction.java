/*
 * Gives the lower of two sine offsets: a constant of -width plus a wave of amplitude displacement
 * that runs two full periods as t goes from 0 to 1.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.math.UnivariateFunction;

/**
 * Utility function class defining a negative sine function according
 * to ParametricPath conventions.  
 *
 */
class NegativeSineFunction implements UnivariateFunction {
    final double width;
    final double displacement;
	final SineDoubleLine owner;
    
	NegativeSineFunction(SineDoubleLine owner, double width,
			double displacement) {
		this.owner = owner;
        this.width = width;
        this.displacement = displacement;
    }
    
    @Override
    public double value(double t) {
        // At t = 0.125 the sine term is 1, so the value is -width + displacement; at t = 0.5 it is
        // exactly -width.
        return -width + displacement * Math.sin(4.0 * t * Math.PI);
    }
}
