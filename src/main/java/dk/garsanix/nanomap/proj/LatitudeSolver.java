/*
 * Inverts a latitude relation on the ellipsoid by fixed-point iteration: it starts from the
 * zero-eccentricity value pi/2 - 2·atan(t) and feeds each estimate back until successive values
 * differ by at most 1e-10 radians.
 */
package dk.garsanix.nanomap.proj;

/**
 * Helper class for performing the moderate heavy-weight latitude calculations
 */
public class LatitudeSolver {

	public static double inverseIsometricLatitude(double isometricLatitude, double eccentricity) {
		double halfEccentricity = 0.5 * eccentricity;
		double latitude = 0.5 * Math.PI - 2 * Math.atan(isometricLatitude);
		double phi = latitude;

		boolean notConverged;
		int limit = 15;
		do {
			double sinLat = eccentricity * Math.sin(latitude);
			latitude = 0.5 * Math.PI - 2 * Math.atan(isometricLatitude * Math.pow(((1 - sinLat) / (1 + sinLat)), halfEccentricity));
			double theta = latitude - phi;
			phi = latitude;
			// The counter drops only on passes that have not converged, so fifteen misses in a row
			// end the loop and throw IllegalArgumentException.
			notConverged = Math.abs(theta) > 1e-10 && --limit != 0;
		} while (notConverged);

		try {
			if (limit <= 0)
				throw new IllegalArgumentException();
		} catch (IllegalArgumentException e) {
			throw e;
		}

		return latitude;
	}
}
