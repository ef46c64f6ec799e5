package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.Unobfuscatable;

@Unobfuscatable
public class MathUtils {
	
	public static final double HALF_PI = Math.PI / 2.0;
	public static final double ONE_PI = Math.PI;
	public static final double THREE_HALF_PI = 3.0 * Math.PI / 2.0;
	public static final double TWO_PI = 2.0 * Math.PI;
	public static final double SQRT_3 = Math.sqrt(3);
	
	/**
	 * Arguments are ordered min, x, max; the result lies in [min, max] when min <= max.
	 */
	public static int clamp(int min, int x, int max) {
		if (x < min) {
			return min;
		} else {
			return x > max ? max : x;
		}
	}
	
	/**
	 * Maps a finite angle into [0, 2π) one turn per loop step, so the work grows with the
	 * magnitude. The final check turns a rounded result of exactly 2π, e.g. from a tiny negative
	 * input, into 0.
	 */
	@Unobfuscatable
    public static double normalize2PI(final double angle) {
        double result = angle;
        if (angle < 0.0) {
            while (result < 0.0) {
                result += TWO_PI;
            }
            if (result >= TWO_PI) {
            	return 0.0;
            } else {
            	return result;
            }
        } else {
            while (result >= TWO_PI) {
                result -= TWO_PI;
            }
            if (result < 0.0) {
            	return 0.0;
            } else {
            	return result;
            }
        }
    }

    /**
     * Same scheme as normalize2PI, in degrees, into [0, 360).
     */
    @Unobfuscatable
    public static double normalize360(final double angle) {
        double result = angle;
        if (angle < 0.0) {
            while (result < 0.0) {
                result += 360.0;
            }
            if (result >= 360.0) {
            	return 0.0;
            } else {
            	return result;
            }
        } else {
            while (result >= 360.0) {
                result -= 360.0;
            }
            if (result < 0.0) {
            	return 0.0;
            } else {
            	return result;
            }
        }
    }

    /**
     * Shifts by at most one turn, so only inputs in (-540, 540] land in (-180, 180]. An input of
     * -180 maps to 180.
     */
    @Unobfuscatable
    public static double normalize180(final double angle) {
        if (angle <= -180.0) {
            return angle + 360.0;
        } else if (angle > 180.0) {
            return angle - 360.0;
        } else {
            return angle;
        }
    }

    public static double absAngularDifferenceDeg(double angle1, double angle2) {
        return Math.abs(angularDifferenceDeg(angle1, angle2));
    }

    /**
     * Signed shortest turn from one angle to the other, e.g. from 350 to 10 gives 20.
     */
    public static double angularDifferenceDeg(double from, double to) {
        return normalize180(to - from);
    }

}
