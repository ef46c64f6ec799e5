/*
 * Converts between geodetic coordinates (x longitude and y latitude in degrees, plus altitude) and
 * geocentric cartesian coordinates on one ellipsoid, keeping the cartesian Z in the altitude
 * field. toGeodetic refines latitude by fixed-point iteration.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.AltitudePoint;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Convert between geodetic and geocentric coordinates, given a reference ellipsoid.
 */
public class GeodeticConverter
{
    private ReferenceEllipsoid ellipsoid;

    public GeodeticConverter(ReferenceEllipsoid ellipsoid)
    {
        this.ellipsoid = ellipsoid;
    }

    /**
     * Convert geodetic point (lon, lat in degrees, altitude) to a cartesian point (in reference axis system).
     */
    public void toCartesian(AltitudePoint geodetic, AltitudePoint cartesian)
    {
        double lat = MoreMath.degToRad(geodetic.getY());
        double lon = MoreMath.degToRad(geodetic.getX());
        double alt = geodetic.getAltitude();
        double e2 = ellipsoid.getEccentricitySquared();

        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);
        // N is the prime vertical radius; at the equator sinLat is 0, so N equals the semi-major
        // axis.
        double N = ellipsoid.getSemiMajorAxis() / Math.sqrt(1 - e2 * sinLat * sinLat);
        cartesian.setX((N + alt) * cosLat * Math.cos(lon));
        cartesian.setY((N + alt) * cosLat * Math.sin(lon));
        // Scaling N by (1 - e2) puts latitude 90 at altitude 0 exactly at the semi-minor distance,
        // a·sqrt(1 - e2).
        cartesian.setAltitude((N * (1 - e2) + alt) * sinLat);
    }

    /**
     * Convert to geodetic from geocentric coordinates on same ellipsoid.
     */
    public void toGeodetic(AltitudePoint cartesian, AltitudePoint geodetic)
    {
        double x = cartesian.getX();
        double y = cartesian.getY();
        double z = cartesian.getAltitude();
        double semiMajorAxis = ellipsoid.getSemiMajorAxis();
        double e2 = ellipsoid.getEccentricitySquared();

        double rho = Math.sqrt(x * x + y * y);
        double es = e2;
        // Initial latitude estimate, which iterateLatitude refines; L is the prime vertical radius
        // at that estimate.
        double alpha = Math.atan2(z, rho * (1 - e2));
        double L = semiMajorAxis / Math.sqrt(1 - es * Math.pow(Math.sin(alpha), 2));
        double lat = iterateLatitude(alpha, rho, z, L);
        double lon = Math.toDegrees(Math.atan2(y, x));
        // Dividing by cos(lat) gives very large values for points on or near the Z axis.
        double alt = rho / Math.cos(lat) - L;

        geodetic.setX(lon);
        geodetic.setY(Math.toDegrees(lat));
        geodetic.setAltitude(alt);
    }

    private double iterateLatitude(double alpha, double rho, double z, double a)
    {
        double e2 = ellipsoid.getEccentricitySquared();
        double semiMajorAxis = ellipsoid.getSemiMajorAxis();

        double beta = Math.atan2(z + e2 * a * Math.sin(alpha), rho);  
        int iterations = 0;
        // Stops once successive estimates differ by at most 1e-9 radians, or after 999 updates,
        // and returns the latest estimate.
        while (Math.abs(alpha - beta) > 1e-9 && ++iterations < 1000) {
            alpha = beta;
            a = semiMajorAxis / Math.sqrt(1 - e2 * Math.pow(Math.sin(alpha), 2));
            beta = Math.atan2(z + e2 * a * Math.sin(alpha), rho);
        }

        return beta;
    }
}
