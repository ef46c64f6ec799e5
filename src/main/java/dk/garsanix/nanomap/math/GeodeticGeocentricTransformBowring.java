/*
 * Converts geodetic coordinates to geocentric Cartesian coordinates on one reference ellipsoid,
 * and back. The geodetic form is x = longitude in degrees, y = latitude in degrees and z = height.
 * transform uses the closed-form formulas. inverse starts from an estimated latitude and refines
 * it with computeLatitude. Both write into the caller's target point, and the only state is the
 * ellipsoid.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.DefaultPoint3D;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

public class GeodeticGeocentricTransformBowring {

    private ReferenceEllipsoid ellipsoid;

    public GeodeticGeocentricTransformBowring(ReferenceEllipsoid ellipsoid) {
        this.ellipsoid = ellipsoid;
    }

    public void transform(final DefaultPoint3D source, DefaultPoint3D target) {
        double latInRad = Math.toRadians(source.getY());
        double lonInRad = Math.toRadians(source.getX());
        double h = source.getZ();
        double eSquared = ellipsoid.getEccentricitySquared();
        double sinLat = Math.sin(latInRad);
        double cosLat = Math.cos(latInRad);
        // N is the prime vertical radius of curvature; at the equator sinLat is 0, so N equals the
        // equatorial radius.
        double N = ellipsoid.getEquatorialRadius() / Math.sqrt(1.0 - eSquared * sinLat * sinLat);
        target.setX((N+h) * cosLat * Math.cos(lonInRad));
        target.setY((N+h) * cosLat * Math.sin(lonInRad));
        // Z uses N scaled by (1 - e²) because points off the equator lie on a flattened ellipse,
        // so Z is shorter than the X/Y radius.
        target.setZ((N * (1.0 - eSquared) + h) * sinLat);
    }

    public void inverse(final DefaultPoint3D source, DefaultPoint3D target) {
        double x = source.getX();
        double y = source.getY();
        double z = source.getZ();
        double a = ellipsoid.getEquatorialRadius();
        double eSquared = ellipsoid.getEccentricitySquared();
        
        // p is the distance from the polar axis, and latitude is derived from the ratio of z to p.
        double p = Math.sqrt(x * x + y * y);    
        // This is the starting latitude estimate: atan2 of z over p shrunk by (1 - e²), with N
        // taken from it.
        double theta = Math.atan2(z, p * (1.0 - eSquared));
        double N = a / Math.sqrt(1.0 - eSquared * Math.pow(Math.sin(theta),2.0));
        double phi = computeLatitude(theta, p, z, N);
        double lambda = Math.atan2(y, x);
        double latitude = Math.toDegrees(phi);
        double longitude = Math.toDegrees(lambda);
        // Height is the distance along the normal beyond the ellipsoid, using the N computed from
        // the starting estimate.
        double h = p / Math.cos(phi) - N;
        target.setX(longitude);
        target.setY(latitude);
        target.setZ(h);
    }

    // Iterates the latitude until it converges or the iteration limit is reached
    private double computeLatitude(double theta, double p, double z, double N) {
        double eSquared = ellipsoid.getEccentricitySquared();
        double a = ellipsoid.getEquatorialRadius();
        
        double nextPhi = Math.atan2(z + eSquared * N * Math.sin(theta), p);
        double phi = theta;
        int counter = 0;
        // The loop stops once two estimates differ by at most 1e-9 radians, or after 999
        // refinements, since ++counter reaches 1000 on the last check.
        while (Math.abs(phi - nextPhi) > 1.0E-9 && ++counter < 1000) {
            phi = nextPhi;
            N = a / Math.sqrt(1.0 - eSquared * Math.pow(Math.sin(phi), 2.0));
            nextPhi = Math.atan2(z + eSquared * N * Math.sin(phi), p);
        }
        // The most recent estimate is returned, whether or not it converged.
        return nextPhi;
    }
}
