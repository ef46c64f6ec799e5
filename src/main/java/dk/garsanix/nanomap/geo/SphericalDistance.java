/*
 * Measures distance on a sphere as its radius times the central angle between two points,
 * converted from degrees to radians.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

public class SphericalDistance implements DistanceFunction {

	/**
	 * Uses the WGS 1984 equatorial radius as the sphere's radius.
	 */
	public static final SphericalDistance DEFAULT = new SphericalDistance(ReferenceEllipsoid.WGS_1984.getEquatorialRadius());
	
	private double radius;
	
	public SphericalDistance(double earthRadiusMeters) {
		this.radius = earthRadiusMeters;
	}
	
	@Override
	public double distance(Point p, Point q) {
		// Example: a 90 degree angle gives radius times π/2.
		return radius * Math.toRadians(dk.garsanix.nanomap.proj.GeodesicMath.geodesicAngleDegrees(p, q));
	}

}
