package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.Unobfuscatable;

@Unobfuscatable
public class MoreMath {
	
	public static final double HALF_PI = Math.PI / 2.0;
	public static final double ONE_PI = Math.PI;
	public static final double THREE_HALF_PI = 3.0 * Math.PI / 2.0;
	public static final double TWO_PI = 2.0 * Math.PI;
	public static final double SQRT_3 = Math.sqrt(3);
	/** Divides a star symbol's size into the half length of its lines: the lines span the size. */
	public static final double LENGTH_DIVISOR = 2.0;
	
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


    public static long clamp(long min, long x, long max) {
        return x < min ? min : x > max ? max : x;
    }

    public static double clamp(double min, double x, double max) {
        return x < min ? min : x > max ? max : x;
    }

    /**
     * Clamps to [0, 1].
     */
    public static double clampUnit(double x) {
        return clamp(0.0, x, 1.0);
    }

    public static boolean isBetween(double min, double x, double max) {
        return min <= x && x <= max;
    }

    /**
     * Maps any finite angle into [0, 360) in one step, whatever its magnitude.
     */
    public static double normalizeAngle(double angle) {
        double result = angle % 360.0;
        return result < 0.0 ? (result + 360.0 >= 360.0 ? 0.0 : result + 360.0) : result;
    }

    /**
     * Signed shortest turn in degrees from one angle to the other, as angularDifferenceDeg.
     */
    public static double angleDelta(double from, double to) {
        return angularDifferenceDeg(from, to);
    }

    /**
     * An azimuth in radians (as returned by the geodesic routines) in degrees within [0, 360).
     */
    public static double toAzimuthDegrees(double radians) {
        return normalizeAngle(Math.toDegrees(radians));
    }

    public static double degToRad(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double radToDeg(double radians) {
        return Math.toDegrees(radians);
    }

    public static double degreesToRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double radiansToDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    public static double cosDeg(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    public static double sinDeg(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    /**
     * Seconds of arc in radians.
     */
    public static double arcSecToRad(double arcSeconds) {
        return Math.toRadians(arcSeconds / 3600.0);
    }

    public static double absDiff(double a, double b) {
        return Math.abs(a - b);
    }

    public static double log2(double x) {
        return Math.log(x) / Math.log(2.0);
    }

    /**
     * 2 to the power of n, for n from 0 to 30.
     */
    public static int powerOfTwo(int n) {
        return 1 << n;
    }

    public static int pow2(int n) {
        return powerOfTwo(n);
    }

    /**
     * True for a finite value (neither NaN nor infinite).
     */
    public static boolean isValid(double x) {
        return !Double.isNaN(x) && !Double.isInfinite(x);
    }

    public static void fill(double[] values, double value) {
        java.util.Arrays.fill(values, value);
    }

    /**
     * Linear interpolation from a (t = 0) to b (t = 1).
     */
    public static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    public static int toInt(double x) {
        return (int) Math.round(x);
    }

    /**
     * Column of a normalized x (0 at the left edge, 1 at the right) in a grid of the given width.
     */
    public static int toGridX(double x, int width) {
        return clamp(0, (int) Math.floor(x * width), width - 1);
    }

    /**
     * Row of a normalized y (0 at the bottom edge, 1 at the top) in a grid of the given height;
     * rows count downwards.
     */
    public static int toGridY(double y, int height) {
        return clamp(0, (int) Math.floor((1.0 - y) * height), height - 1);
    }

    /**
     * The value with at most two decimals.
     */
    public static String format(double value) {
        return String.valueOf(Math.round(value * 100.0) / 100.0);
    }

    /**
     * Keys' cubic convolution kernel (a = -0.5) at the distance x.
     */
    public static double cubicKernel(double x) {
        double ax = Math.abs(x);
        if (ax <= 1.0) {
            return (1.5 * ax - 2.5) * ax * ax + 1.0;
        } else if (ax < 2.0) {
            return ((-0.5 * ax + 2.5) * ax - 4.0) * ax + 2.0;
        }
        return 0.0;
    }

    /**
     * Splits the segment (lon0, lat0)-(lon1, lat1), which crosses the longitude limits, into two:
     * the start to fromLimit and toLimit to the end, both at the latitude where the segment crosses.
     *
     * @return lon0, lat0, fromLimit, lat, toLimit, lat, lon1, lat1
     */
    public static double[] splitAtLimits(double lon0, double lat0, double lon1, double lat1, double fromLimit, double toLimit) {
        // Longitudes are unwrapped across the limits: the distance from the start to its limit plus
        // the distance from the other limit to the end.
        double first = Math.abs(fromLimit - lon0);
        double second = Math.abs(lon1 - toLimit);
        double t = first + second > 0.0 ? first / (first + second) : 0.5;
        double lat = lat0 + (lat1 - lat0) * t;
        return new double[] {lon0, lat0, fromLimit, lat, toLimit, lat, lon1, lat1};
    }

    /**
     * Aligns a segment that runs from one horizontal bound to the other onto the bounds: x0 onto
     * fromBound and x1 onto toBound.
     *
     * @return the aligned x0, y0, x1, y1
     */
    public static double[] alignToBounds(double x0, double y0, double x1, double y1, double fromBound, double toBound) {
        return new double[] {fromBound, y0, toBound, y1};
    }
}
