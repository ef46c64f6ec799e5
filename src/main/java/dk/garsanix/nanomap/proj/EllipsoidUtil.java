package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.MoreMath;

/**
 Static utility methods related to latitude conversions, and distance calculations on an ellipsoid.
*/
public class EllipsoidUtil {
    
    /**
     Calculates the <i>inverse</i> of the conformal latitude of a given <i>spherical</i> latitude on an oblate ellipsoid. This method uses the Mollweide series expansion.
     @param ellipsoid the reference ellipsoid to calculate the inverse conformal latitude for
     @param sphericalLatitude the spherical latitude to convert, in decimal degrees such that the equator has sphericalLatitude == 0
     @return the corresponding inverse conformal latitude on the provided ellipsoid, measured in degrees - a value on [-90 90], such that the equator has the conformal latitude of 0 on all ellipsoids
    */
    public static double inverseConformalSphericalLatitudeMollweide(ReferenceEllipsoid ellipsoid, double sphericalLatitude) {
        // The loop solves latitude = chi + p2 sin 2·latitude - p4 sin 4·latitude + p6 sin
        // 6·latitude for the latitude, which inverts the forward series in
        // conformalSphericalLatitudeMollweide. Starting from the spherical latitude itself is
        // already close, because every correction term is at least of order e2.
        double rad = Math.toRadians(sphericalLatitude);
        double e2 = ellipsoid.getEccentricitySquared();
        double rv = rad;
        double e4 = e2*e2;
        // These coefficients match those in conformalSphericalLatitudeMollweide. Changing one set
        // without the other stops this loop from undoing that series.
        double p2 = e2*(0.5 + e2*(0.2083333333333333 + e2*3.0/32.0));
        double p4 = e4*(0.1041666666666667 + e2*7.0/80.0);
        double p6 = e2*e4*13.0/480.0;
        // The four passes are a fixed count, not a convergence test. Each pass multiplies the
        // remaining error by at most about 2*p2 + 4*p4 + 6*p6, a value of order e2.
        for(int j = 0; j < 4; ++j) { // fixed number of refinement iterations
            rv = rad + p2*Math.sin(2.0*rv) - p4*Math.sin(4.0*rv) + p6*Math.sin(6.0*rv);
        }
        return Math.toDegrees(rv);
    }
    
    /**
     Calculates the conformal latitude of a given latitude on an oblate ellipsoid. This method uses the Mollweide series expansion.
     @param ellipsoid the reference ellipsoid to calculate the conformal latitude for
     @param latitude the latitude to convert, in decimal degrees such that the equator has latitude == 0
     @return the corresponding conformal latitude on the provided ellipsoid, measured in degrees - a value on [-90 90], such that the equator has the conformal latitude of 0 on all ellipsoids
    */
    public static double conformalSphericalLatitudeMollweide(ReferenceEllipsoid ellipsoid, double latitude) {
        double rad = Math.toRadians(latitude);
        double lcos = Math.cos(rad);
        double lsin = Math.sin(rad);
        return conformalSphericalLatitudeMollweide(ellipsoid, latitude, lcos, lsin);
    }
    
    /**
     Calculates the conformal latitude of a given latitude on an oblate ellipsoid. This method uses the Mollweide series expansion.
     @param ellipsoid the reference ellipsoid to calculate the conformal latitude for
     @param latitude the latitude to convert, in decimal degrees such that the equator has latitude == 0
     @param lcos the cosine of the latitude to convert
     @param lsin the sine of the latitude to convert
     @return the corresponding conformal latitude on the provided ellipsoid, measured in degrees - a value on [-90 90], such that the equator has the conformal latitude of 0 on all ellipsoids
    */
    public static double conformalSphericalLatitudeMollweide(ReferenceEllipsoid ellipsoid, double latitude, double lcos, double lsin) {
        // lcos and lsin are not checked against latitude, and only rad is taken from latitude.
        // Mismatched values give a result that mixes two different latitudes.
        double rad = Math.toRadians(latitude);
        // Double-angle identities give cos/sin of 2, 4 and 6 times the latitude without further
        // trig calls. At 45 degrees: acos = 0, asin = 1, bcos = -1, bsin = 0, csin = -1.
        double acos = lcos*lcos - lsin*lsin;
        double asin = 2.0*lcos*lsin;
        double bcos = acos*acos - asin*asin;
        double bsin = 2.0*acos*asin;
        double csin = bsin*acos + bcos*asin;
        double e2 = ellipsoid.getEccentricitySquared();
        double e4 = e2*e2;
        double p2 = e2*(0.5 + e2*(0.20833333333333334 + e2*3.0/32.0));
        double p4 = e4*(0.10416666666666667 + e2*7.0/80.0);
        double p6 = e2*e4*13.0/480.0;
        double conformalSphericalLatitude;
        // This is chi = lat - p2 sin 2lat + p4 sin 4lat - p6 sin 6lat. At the equator every sine
        // term is zero, so 0 maps to 0.
        conformalSphericalLatitude = rad - (p2*asin) + (p4*bsin) - (p6*csin);
        conformalSphericalLatitude = Math.toDegrees(conformalSphericalLatitude);
        return conformalSphericalLatitude;
    }
    
    /**
     Calculates the <i>inverse</i> of the conformal latitude of a given <i>spherical</i> latitude on an oblate ellipsoid directly, without iteration. This method uses the Mollweide series expansion.
     @param ellipsoid the reference ellipsoid to calculate the inverse conformal latitude for
     @param latitude the latitude to convert, in decimal degrees such that the equator has latitude == 0
     @return the corresponding inverse conformal latitude on the provided ellipsoid, measured in degrees - a value on [-90 90], such that the equator has the conformal latitude of 0 on all ellipsoids
    */
    public static double inverseConformalSphericalLatitudeMollweideDirect(ReferenceEllipsoid ellipsoid, double latitude) {
        double rad = Math.toRadians(latitude);
        double lcos = Math.cos(rad);
        double lsin = Math.sin(rad);
        return inverseConformalSphericalLatitudeMollweideDirect(ellipsoid, latitude, lcos, lsin);
    }
    
    /**
     Calculates the <i>inverse</i> of the conformal latitude of a given <i>spherical</i> latitude on an oblate ellipsoid directly, without iteration. This method uses the Mollweide series expansion.
     @param ellipsoid the reference ellipsoid to calculate the inverse conformal latitude for
     @param sphericalLatitude the spherical latitude to convert, in decimal degrees such that the equator has sphericalLatitude == 0.0
     @param lcos the cosine of the latitude to convert
     @param lsin the sine of the latitude to convert
     @return the corresponding inverse conformal latitude on the provided ellipsoid, measured in degrees - a value on [-90 90], such that the equator has the conformal latitude of 0 on all ellipsoids
    */
    public static double inverseConformalSphericalLatitudeMollweideDirect(ReferenceEllipsoid ellipsoid, double sphericalLatitude, double lcos, double lsin) {
        // acos and asin are cos 2lat and sin 2lat. The bracketed term below expands to p2 sin 2lat
        // + p4 sin 4lat + p6 sin 6lat, using sin 4lat = 2 sin 2lat cos 2lat and sin 6lat = sin
        // 2lat (4 cos² 2lat - 1).
        double acos = lcos*lcos - lsin*lsin;
        double asin = 2.0*lcos*lsin;
        double e2 = ellipsoid.getEccentricitySquared();
        double e4 = e2*e2;
        // This inverse series has its own coefficients, not those of the forward series. Its
        // result can therefore differ slightly from inverseConformalSphericalLatitudeMollweide.
        double p2 = e2*(0.5 + e2*(0.2083333333333333 + e2/12.0));
        double p4 = e4*(0.1458333333333333 + e2*29.0/240.0);
        double p6 = e2*e4*7.0/120.0;
        // the series correction is converted to degrees and added to the latitude, which already is in degrees
        return sphericalLatitude + Math.toDegrees(asin*(p2 - p6 + 2.0*acos*(p4 + 2.0*acos*p6)));
    }    
    
    /**
     Returns true if pt2 lies on the geodesic segment between point and pt1, using inverse geodesic calculations on the given ellipsoid.
     @param ellipsoid the reference ellipsoid
     @param point the starting point of the geodesic segment
     @param pt1 the end point of the geodesic segment
     @param pt2 the point being tested
     @return true if pt2 lies on the geodesic between point and pt1
    */
    public static boolean contains2D(ReferenceEllipsoid ellipsoid, Point point, Point pt1, Point pt2) {
        // point is the start, pt1 the far end and pt2 the tested point. getX is longitude and getY
        // latitude, in degrees.
        return isOnGeodesicSegment(ellipsoid, point.getX(), point.getY(), pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }
    
    /*
     Determines if a point is on the geodesic between two other points
     @param lon1 longitude in decimal degrees of the first point
     @param lat1 latitude in decimal degrees of the first point
     @param lon2 longitude in decimal degrees of the second point
     @param lat2 latitude in decimal degrees of the second point
     @param lon3 longitude in decimal degrees of the third point (the one being tested)
     @param lat3 latitude in decimal degrees of the third point (the one being tested)
     @return true if the third point is on the geodesic between the first two points
    */
    private static boolean isOnGeodesicSegment(ReferenceEllipsoid ellipsoid, double lon1, double lat1, double lon2, double lat2, double lon3, double lat3) {
        // epsilon is in the units returned by geodesicDistance and absorbs rounding at both ends
        // of the segment.
        double epsilon = 0.0000000001;
        double distance13 = ellipsoid.geodesicDistance(lon1, lat1, lon3, lat3);
        // if the target is on the first endpoint, return true
        if (distance13 < epsilon) {
            // Returning here skips the azimuth test, since the direction toward a coincident point
            // is undefined.
            return true;
        }
        double distance12 = ellipsoid.geodesicDistance(lon1, lat1, lon2, lat2);
        // if the target is farther away than the second endpoint, return false
        if (distance13 > distance12 + epsilon) {
            // A zero-length segment (start equal to end) therefore contains only points within
            // epsilon of the start.
            return false;
        }
        // compare azimuths to determine if the target is on the geodesic between the starting and ending points
        double forward23Azimuth = Math.toDegrees(ellipsoid.forwardAzimuth(lon1, lat1, lon3, lat3));
        double forward12Azimuth = Math.toDegrees(ellipsoid.forwardAzimuth(lon1, lat1, lon2, lat2));
        return azimuthsMatch(forward23Azimuth, forward12Azimuth);   
    }
    
    /**
     * Returns whether two azimuths in degrees agree within the tolerance once their difference is
     * passed through MoreMath.normalize180.
     */
    private static boolean azimuthsMatch(double azi1, double azi2) {
        double azimuthEpsilon = 0.000001; // one-millionth of a degree
        double azimuthDiff = MoreMath.normalize180(azi1 - azi2);
        return Math.abs(azimuthDiff) < azimuthEpsilon;
    }
    
}
