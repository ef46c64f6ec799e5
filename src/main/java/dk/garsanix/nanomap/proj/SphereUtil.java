package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

import java.awt.geom.Point2D;

/**
 Static utility methods for calculations on a spherical approximation of the earth.
*/
public class SphereUtil {

    /**
     Returns the angular 'error' between the two sides of a triangle and a given angle on the third side.
     @param point1 the starting point of the triangle (longitude, latitude)
     @param point2 the center point of the triangle (longitude, latitude)
     @param point3 the end point of the triangle (longitude, latitude)
     @param alpha an angle in decimal degrees
     @return the error in a given angle, in degrees
    */
    public static double distanceToGeodesic(Point2D point1, Point2D point2, Point2D point3, double alpha) {
        // The three points form a spherical triangle on the unit sphere. The angle at point2 comes
        // from the spherical law of cosines, and the law of sines then gives the angle whose sine
        // is sin(arc 2-3)·sin(angle at point2)/sin(alpha).
        double x1 = point1.getX();
        double y1 = point1.getY();
        double x2 = point2.getX();
        double y2 = point2.getY();
        double x3 = point3.getX();
        double y3 = point3.getY();
        
        double alphastar = Math.toRadians(alpha);

        // Longitude differences are not wrapped. Cosine is periodic, so a difference of 350
        // degrees gives the same result as -10.
        double sideb = Math.toRadians(x2 - x1);
        double sidec = Math.toRadians(x3 - x2);
        double sidea = Math.toRadians(x3 - x1);

        // Each value is the cosine of a great-circle arc: point1-point2, point2-point3 and
        // point1-point3.
        double oneCosB = Math.sin(Math.toRadians(y1))*Math.sin(Math.toRadians(y2)) + Math.cos(Math.toRadians(y1))*Math.cos(Math.toRadians(y2))*Math.cos(sideb);
        double twoCosC = Math.sin(Math.toRadians(y2))*Math.sin(Math.toRadians(y3)) + Math.cos(Math.toRadians(y2))*Math.cos(Math.toRadians(y3))*Math.cos(sidec);
        double threeCosA = Math.sin(Math.toRadians(y1))*Math.sin(Math.toRadians(y3)) + Math.cos(Math.toRadians(y1))*Math.cos(Math.toRadians(y3))*Math.cos(sidea);
        // clamping also maps NaN to 1.0
        if (!(oneCosB <= 1.0)) {
            oneCosB = 1.0;
        } else if (oneCosB < -1.0) {
            oneCosB = -1.0;
        }
        if (!(twoCosC <= 1.0)) {
            twoCosC = 1.0;
        } else if (twoCosC < -1.0) {
            twoCosC = -1.0;
        }
        double oneSideb = Math.acos(oneCosB);
        double threeSideC = Math.acos(twoCosC);
        // When arc 1-2 or arc 2-3 has zero length, the denominator is zero. A 0/0 gives NaN, which
        // the clamp below turns into 1, making gamma 0.
        double beta = (threeCosA-twoCosC*oneCosB) / (Math.sin(threeSideC)*Math.sin(oneSideb));
        if (!(beta <= 1.0)) {
            beta = 1.0;
        } else if (beta < -1.0) {
            beta = -1.0;
        }
        double gamma = Math.acos(beta);
        // An alpha of 0 makes the denominator zero. The numerator is never negative, so the
        // quotient is +Infinity or NaN, and the next line clamps either to 1, giving 90 degrees.
        double fourSinD = (Math.sin(threeSideC)*Math.sin(gamma))/Math.sin(alphastar);
        return Math.toDegrees(Math.asin(fourSinD <= 1.0 ? fourSinD >= -1.0 ? fourSinD : -1.0 : 1.0));
    }

    /**
     Converts a value in angular degrees to a distance in meters.
     @param ellipsoid the reference ellipsoid to use - will only use the equatorial radius
     @param angularDegrees the distance angular degrees to convert to a length unit
     @return the corresponding distance in meters
    */
    public static double angleToMeters(ReferenceEllipsoid ellipsoid, double angularDegrees) {
        // Example: with an equatorial radius of 6378137 m, 1 degree is about 111319.5 m.
        double mRad = ellipsoid.getEquatorialRadius();
        return Math.toRadians(angularDegrees)*mRad;
    }
    
    /**
     Returns the result of closestDistanceToGeodesic converted to meters using the equatorial radius of the given ellipsoid.
     @param ellipsoid the reference ellipsoid whose equatorial radius is used
     @param pt1 the first point of the geodesic
     @param pt2 the second point of the geodesic
     @param pt3 the point to find the distance from
     @param endPointsMatter true if the distance should be limited to the segment between pt1 and pt2
     @return the minimum distance in meters
    */
    public static double closestDistanceToGeodesicInMeters(ReferenceEllipsoid ellipsoid, Point pt1, Point pt2, Point pt3, boolean endPointsMatter) {
        // closestDistanceToGeodesic returns degrees, which is the unit angleToMeters expects.
        return angleToMeters(ellipsoid, closestDistanceToGeodesic(pt1, pt2, pt3, endPointsMatter));
    }
    
    /**
     Returns the minimum angular distance between pt3 and the spherical geodesic between pt1 and pt2 in decimal degrees
     @param pt1 point 1 on the reference ellipsoid to create a geodesic through
     @param pt2 point 2 on the reference ellipsoid to create a geodesic through
     @param pt3 the point to find the distance from
     @param endPointsMatter true if the distance should be limited to the segment between pt1 and pt2, using the distance to the nearer endpoint when the perpendicular foot falls outside it
     @return minimum angular distance between pt3 and the spherical geodesic between pt1 and pt2 in decimal degrees
     */
    public static double closestDistanceToGeodesic(Point pt1, Point pt2, Point pt3, boolean endPointsMatter) {
        // Exact endpoint hits return 0 before the triangle is built. The angle formulas below
        // divide by the sine of the side that would have zero length.
        if (pt3.getX() == pt1.getX() && pt3.getY() == pt1.getY()) {
            return 0.0;
        }
        if (pt3.getX() == pt2.getX() && pt3.getY() == pt2.getY()) {
            return 0.0;
        }
        double sideb = Math.toRadians(pt2.getX()-pt1.getX());
        double sidec = Math.toRadians(pt3.getX()-pt2.getX());
        double sidea = Math.toRadians(pt3.getX()-pt1.getX());
        // The points' getSinY/getCosY values are used in place of recomputing the trig functions
        // from getY().
        double siny1 = pt1.getSinY();
        double cosy1 = pt1.getCosY();
        double siny2 = pt2.getSinY();
        double cosy2 = pt2.getCosY();
        double siny3 = pt3.getSinY();
        double cosy3 = pt3.getCosY();
        double oneCosB = siny1*siny2 + cosy1*cosy2*Math.cos(sideb); // uses the law of cosines for great-circle distance
        double twoCosC = siny2*siny3 + cosy2*cosy3*Math.cos(sidec);
        double threeCosA = siny1*siny3 + cosy1*cosy3*Math.cos(sidea);
        // clamping also maps NaN to 1.0
        if (!(oneCosB <= 1.0)) {
            oneCosB = 1.0;
        } else if (oneCosB < -1.0) {
            oneCosB = -1.0;
        }
        if (!(twoCosC <= 1.0)) {
            twoCosC = 1.0;
        } else if (twoCosC < -1.0) {
            twoCosC = -1.0;
        }
        if (!(threeCosA <= 1.0)) {
            threeCosA = 1.0;
        } else if (threeCosA < -1.0) {
            threeCosA = -1.0;
        }
        double oneSideb = Math.acos(oneCosB);
        double threeSideC = Math.acos(twoCosC);
        double sideA = Math.acos(threeCosA);
        // beta is the cosine of the angle at pt2 between the arcs toward pt1 and pt3.
        double beta = (threeCosA-twoCosC*oneCosB) / (Math.sin(threeSideC)*Math.sin(oneSideb));
        if (!(beta <= 1.0)) {
            beta = 1.0;
        } else if (beta < -1.0) {
            beta = -1.0;
        }
        double gamma = Math.acos(beta);
        // By the right-triangle rule, sin(cross-track) = sin(arc 2-3)·sin(angle at pt2). Both
        // factors are non-negative, so the distance is never negative, whichever side of the great
        // circle pt3 lies on.
        double sinc = Math.asin(Math.sin(threeSideC)*Math.sin(gamma));
        if (!endPointsMatter) {
            return Math.toDegrees(sinc);
        }
        // determine whether the perpendicular foot lies between pt1 and pt2;
        // if it doesn't, the distance to the nearer endpoint is the shortest distance
        double minLengthAngle = Math.acos(twoCosC/Math.cos(sinc));
        double beta2 = (twoCosC-threeCosA*oneCosB) / (Math.sin(sideA)*Math.sin(oneSideb));
        double gamma2 = Math.acos(beta2 <= 1.0 ? beta2 >= -1.0 ? beta2 : -1.0 : 1.0);
        double otherLengthAngle = Math.acos(threeCosA/Math.cos(Math.asin(Math.sin(sideA)*Math.sin(gamma2))));
        // The foot is on the segment when the two along-track arcs add up to arc 1-2, within 1e-10
        // radians. Example: pt1 (0,0), pt2 (10,0), pt3 (4,1) give along-track arcs of 4 and 6
        // degrees, which sum to 10, so the cross-track distance of 1 degree is returned.
        if (Math.abs(oneSideb - otherLengthAngle - minLengthAngle) <= 0.0000000001) {
            return Math.toDegrees(sinc);
        }
        // Otherwise the shorter along-track arc marks the nearer endpoint. Example: pt3 at (12,1)
        // with the same segment returns the arc to pt2, about 2.24 degrees.
        if (minLengthAngle <= otherLengthAngle) {
            return Math.toDegrees(threeSideC);
        }
        return Math.toDegrees(sideA);
    }
    
    /**
     Finds the closest point on the spherical geodesic segment between pt1 and pt2 to pt3 and stores it in closestPt
     @param pt1 point 1 on the reference ellipsoid to create a geodesic through
     @param pt2 point 2 on the reference ellipsoid to create a geodesic through
     @param point3 the point to find the closest point to
     @param closestPt a valid MutablePoint instance given as input and set as output: the closest point on the Geodesic between pt1 and pt2 to point3
     @return the angular distance from point3 to the closest point
     */
    public static double closestPointOnGeodesic(Point pt1, Point pt2, Point point3, MutablePoint closestPt) {
        // Restricts the closest point to the segment between pt1 and pt2.
        return closestPointOnGeodesic(pt1, pt2, point3, true, closestPt);
    }
    
    /**
     Finds the closest point on the spherical geodesic between pt1 and pt2 to pt3 and stores it in closestPt
     @param pt1 point 1 on the reference ellipsoid to create a geodesic through
     @param pt2 point 2 on the reference ellipsoid to create a geodesic through
     @param pt3 the point to find the closest point to
     @param endPointsMatter true if the closest point should be limited to the segment between pt1 and pt2
     @param closestPt a valid MutablePoint instance given as input and set as output: the closest point on the Geodesic between pt1 and pt2 to pt3
     @return the angular distance from pt3 to the closest point
     */
    public static double closestPointOnGeodesic(Point pt1, Point pt2, Point pt3, boolean endPointsMatter, MutablePoint closestPt) {
        // Exact endpoint hits set closestPt to that endpoint before any trigonometry is done.
        if (pt3.getX() == pt1.getX() && pt3.getY() == pt1.getY()) {
            closestPt.setLocation(pt1);
            return 0.0;
        }
        if (pt3.getX() == pt2.getX() && pt3.getY() == pt2.getY()) {
            closestPt.setLocation(pt2);
            return 0.0;
        }
        double sideb = Math.toRadians(pt2.getX()-pt1.getX());
        double sidec = Math.toRadians(pt3.getX()-pt2.getX());
        double sidea = Math.toRadians(pt3.getX()-pt1.getX());
        double p1siny = pt1.getSinY();
        double p1cosy = pt1.getCosY();
        double p2siny = pt2.getSinY();
        double p2cosy = pt2.getCosY();
        double p3siny = pt3.getSinY();
        double p3cosy = pt3.getCosY();
        double coslong = Math.cos(sideb);
        double oneCosB = p1siny*p2siny + p1cosy*p2cosy*coslong; // uses the law of cosines for great-circle distance
        double twoCosC = p2siny*p3siny + p2cosy*p3cosy*Math.cos(sidec);
        double threeCosA = p1siny*p3siny + p1cosy*p3cosy*Math.cos(sidea);
        // clamping also maps NaN to 1.0
        if (!(oneCosB <= 1.0)) {
            oneCosB = 1.0;
        } else if (oneCosB < -1.0) {
            oneCosB = -1.0;
        }
        if (!(twoCosC <= 1.0)) {
            twoCosC = 1.0;
        } else if (twoCosC < -1.0) {
            twoCosC = -1.0;
        }
        if (!(threeCosA <= 1.0)) {
            threeCosA = 1.0;
        } else if (threeCosA < -1.0) {
            threeCosA = -1.0;
        }
        double oneSideb = Math.acos(oneCosB);
        double threeSideC = Math.acos(twoCosC);
        double sideA = Math.acos(threeCosA);
        double eps = 0.0000000001;
        // A pt3 within 1e-10 radians of an endpoint snaps to that endpoint. This also keeps the
        // near-zero sines of those arcs out of the divisions below.
        if (sideA < eps) {
            closestPt.setLocation(pt1);
            return sideA;
        }
        if (threeSideC < eps) {
            closestPt.setLocation(pt2);
            return threeSideC;
        }
        double cosBeta = (threeCosA-twoCosC*oneCosB) / (Math.sin(threeSideC)*Math.sin(oneSideb));
        double beta = Math.acos(cosBeta <= 1.0 ? cosBeta >= -1.0 ? cosBeta : -1.0 : 1.0);
        double radiusOnGreatCircle = 1.0;
        // gamma is the cross-track arc on the unit sphere. minDistAngle keeps this value because
        // gamma is overwritten a few lines down with the value seen from pt1.
        double gamma = Math.asin(Math.sin(threeSideC)*Math.sin(beta)/radiusOnGreatCircle);
        double minDistAngle = gamma; 
        // This is the along-track arc from pt2 to the foot of the perpendicular.
        double minLengthAngle = Math.acos(twoCosC/Math.cos(gamma));
        double cosBeta2 = (twoCosC-threeCosA*oneCosB) / (Math.sin(sideA)*Math.sin(oneSideb));
        double beta2 = Math.acos(cosBeta2 <= 1.0 ? cosBeta2 >= -1.0 ? cosBeta2 : -1.0 : 1.0);
        gamma = Math.asin(Math.sin(sideA)*Math.sin(beta2)/radiusOnGreatCircle);
        // gamma2 is the along-track arc from pt1 to the foot. When the foot is on the segment,
        // gamma2 + minLengthAngle equals arc 1-2.
        double gamma2 = Math.acos(threeCosA/Math.cos(gamma));
        double radDistAngle = Math.abs(oneSideb - gamma2 - minLengthAngle);
        double error = 0.0000000001;
        if (radDistAngle <= error) {
            // the orthogonal point falls between pt1 and pt2: project along the geodesic from one of them
            if (gamma2 > minLengthAngle) {
                // This uses the same azimuth formula as forwardAzimuthFromTrig, giving the azimuth
                // from pt1 to pt2. Adding 2pi to negative values keeps it in [0, 2pi).
                double alpha = Math.PI/2.0 + Math.atan2(p1siny*Math.cos(sideb) - p1cosy*(p2siny/p2cosy), Math.sin(sideb));
                if (alpha < 0.0) { 
                    alpha+=2.0*Math.PI;
                }
                greatCirclePointSFCT(pt1, Math.toDegrees(gamma2), Math.toDegrees(alpha), closestPt);
            } else {
                // Negating the longitude difference reverses direction, giving the azimuth from
                // pt2 back to pt1. cos(sideb) is unaffected by the sign.
                double alpha = Math.PI/2.0 + Math.atan2(p2siny*Math.cos(sideb)-p2cosy*(p1siny/p1cosy), Math.sin(-sideb));
                if (alpha < 0.0) { 
                    alpha+=2.0*Math.PI;
                }
                greatCirclePointSFCT(pt2, Math.toDegrees(minLengthAngle), Math.toDegrees(alpha), closestPt);
            }
        } else {
            // the orthogonal point falls outside the segment between pt1 and pt2
            if (endPointsMatter) {
                // When endpoints matter, the nearer endpoint is both the closest point and the
                // source of the returned distance.
                if (minLengthAngle <= gamma2) {
                    closestPt.setLocation(pt2); 
                    return Math.toDegrees(threeSideC);
                } else {
                    closestPt.setLocation(pt1);
                    return Math.toDegrees(sideA);
                }
            }
            // On the extended great circle, the foot lies beyond pt2 when minLengthAngle <=
            // gamma2, and is reached from pt1 by arc 1-2 plus minLengthAngle. Otherwise it lies
            // beyond pt1, reached from pt2 by arc 1-2 plus gamma2.
            if (minLengthAngle <= gamma2) {
                double alpha = Math.PI/2.0 + Math.atan2(p1siny*Math.cos(sideb) - p1cosy*(p2siny/p2cosy), Math.sin(sideb));
                if (alpha < 0.0) { 
                    alpha+=2.0*Math.PI;
                }
                greatCirclePointSFCT(pt1, Math.toDegrees(minLengthAngle + oneSideb), Math.toDegrees(alpha), closestPt);
            } else {
                double alpha = Math.PI/2.0 + Math.atan2(p2siny*Math.cos(sideb)-p2cosy*(p1siny/p1cosy), Math.sin(-sideb));
                if (alpha < 0.0) { 
                    alpha+=2.0*Math.PI;
                }
                greatCirclePointSFCT(pt2, Math.toDegrees(gamma2 + oneSideb), Math.toDegrees(alpha), closestPt);
            }
        }
        // The cross-track arc is returned in degrees both when the foot is on the segment and when
        // it is on the extended great circle.
        return Math.toDegrees(minDistAngle);
    }
    
    /**
     Given a starting point, an angular distance and a bearing, sets dummyPt to the point projected along a geodesic from pt by dist, at bearing
     @param pt the point to project from
     @param distance the great circle distance (angle) to project along
     @param bearing the angle to project along
     @param dummyPt a dummy MutablePoint that is given as input and then set as output, with the coordinates of the projected point 
    */
    public static void greatCirclePointSFCT(Point pt, double distance, double bearing, MutablePoint dummyPt) {
        double bearingRad = Math.toRadians(bearing);
        double distanceRad = Math.toRadians(distance);
        double sadd = Math.sin(distanceRad);
        double cadd = Math.cos(distanceRad);
        // sinLat2 holds the sine of the destination latitude: sin lat1 cos d + cos lat1 sin d cos
        // bearing.
        double sinLat2 = Math.cos(bearingRad)*pt.getCosY()*sadd + cadd*pt.getSinY();
        // Dividing the second atan2 argument by cos lat1, instead of multiplying the first, yields
        // the same angle because cos lat1 is positive away from the poles. Bearing is in degrees
        // clockwise from north. Example: from (0,0), distance 90 and bearing 90 give latitude 0
        // and longitude 90.
        double lon2 = ReferenceEllipsoid.normalizeLon(pt.getX() + Math.toDegrees(Math.atan2(Math.sin(bearingRad)*sadd, (cadd-pt.getSinY()*sinLat2)/pt.getCosY())));
        double lat2 = Math.asin(sinLat2);
        dummyPt.setLocation(lon2, Math.toDegrees(lat2));
    }
    
    /**
     Returns the forward azimuth - a spherical approximation of reference ellipsoid calculations of the forward azimuth from p3 to p2
     @param p3 the 'from' pt
     @param p2 the 'to' pt
     @return the forward azimuth from p3 to p2 in radians
     */
    public static double forwardAzimuthRad(Point p3, Point p2) {
        return forwardAzimuthFromTrig(p3.getX(), Math.sin(Math.toRadians(p3.getY())), Math.cos(Math.toRadians(p3.getY())), p2.getX(), Math.sin(Math.toRadians(p2.getY())), Math.cos(Math.toRadians(p2.getY())));
    }
    
    /**
     Returns the forward azimuth - a spherical approximation of reference ellipsoid calculations of the forward azimuth from pt3 to pt2
     @param x3 longitude of pt3 in decimal degrees
     @param y3 latitude of pt3 in decimal degrees
     @param x2 longitude of pt2 in decimal degrees
     @param y2 latitude of pt2 in decimal degrees
     @return the forward azimuth from pt3 to pt2 in radians
     */
    public static double forwardAzimuthRad(double x3, double y3, double x2, double y2) {
        double ya = Math.toRadians(y3);
        double cosa = Math.cos(ya);
        double sina = Math.sin(ya);
        double yb = Math.toRadians(y2);
        double cosb = Math.cos(yb);
        double sinb = Math.sin(yb);
        return forwardAzimuthFromTrig(x3, sina, cosa, x2, sinb, cosb); 
    }
    
    /**
     Returns the forward azimuth - a spherical approximation of reference ellipsoid calculations of the forward azimuth from pt3 to pt2
     @param x3 longitude of pt3 in decimal degrees
     @param sina the sine of the y3 latitude
     @param cosa the cosine of the y3 latitude
     @param x2 longitude of pt2 in decimal degrees
     @param sinb the sine of the y2 latitude
     @param cosb the cosine of the y2 latitude
     @return the forward azimuth from pt3 to pt2 in radians
     */
    private static double forwardAzimuthFromTrig(double x3, double sina, double cosa, double x2, double sinb, double cosb) {
        // Example: from (0,0) to (0,10) gives atan2(-tan 10°, 0) = -pi/2, so the azimuth is 0
        // (north). From (0,0) to (10,0) gives atan2(0, sin 10°) = 0, so the azimuth is pi/2
        // (east).
        double deltax2 = Math.toRadians(x2 - x3);    
        double aa = Math.PI/2.0 + Math.atan2(sina*Math.cos(deltax2) - cosa*(sinb/cosb), Math.sin(deltax2));
        // pi/2 plus atan2 can be as low as -pi/2. Shifting negative values by 2pi keeps the result
        // in [0, 2pi).
        if (aa < 0.0) { 
            aa+=2.0*Math.PI;
        }
        return aa;
    }
    
    /**
     Returns the great circle distance between pt1 and pt2 in meters, using the equatorial radius of the WGS84 ellipsoid
     @return the great circle distance between pt1 and pt2 in meters
     */
    public static double wgs84GreatCircleDistance(Point pt1, Point pt2) {
        // Example: an arc of 90 degrees times the 6378137 m radius is about 10018754 m.
        double cosLat1 = Math.cos(Math.toRadians(pt1.getY()));
        double cosLat2 = Math.cos(Math.toRadians(pt2.getY()));
        return ReferenceEllipsoid.WGS_1984.getEquatorialRadius()*greatCircleDistanceRad(pt1.getX(), pt1.getY(), cosLat1, pt2.getX(), pt2.getY(), cosLat2);
    }

    /**
     Returns the angular distance (great circle distance - not the shortest route on the ellipsoid itself) between pt1 and pt2 using a spherical approximation
     @param pt1 the first point
     @param pt2 the second point
     @return the angular distance (great circle distance) between pt1 and pt2 in decimal degrees
     */
    public static double greatCircleDistanceDeg(Point pt1, Point pt2) {
        double cosLat1 = Math.cos(Math.toRadians(pt1.getY()));
        double cosLat2 = Math.cos(Math.toRadians(pt2.getY()));
        return Math.toDegrees(greatCircleDistanceRad(pt1.getX(), pt1.getY(), cosLat1, pt2.getX(), pt2.getY(), cosLat2));
    }
    
    /**
     Returns the angular distance (great circle distance - not the shortest route on the ellipsoid itself) between pt1 and pt2 using a spherical approximation
     @param LON1 longitude of pt1 in decimal degrees
     @param LAT1 latitude of pt1 in decimal degrees
     @param LON2 longitude of pt2 in decimal degrees
     @param LAT2 latitude of pt2 in decimal degrees
     @return the angular distance (great circle distance) between pt1 and pt2 in decimal degrees
     */
    public static double greatCircleDistanceDeg(double LON1, double LAT1, double LON2, double LAT2) {
        double cosLat1 = Math.cos(Math.toRadians(LAT1));
        double cosLat2 = Math.cos(Math.toRadians(LAT2));
        return Math.toDegrees(greatCircleDistanceRad(LON1, LAT1, cosLat1, LON2, LAT2, cosLat2));
    }
    
    /**
     Returns the angular distance (great circle distance - not the shortest route on the ellipsoid itself) between pt1 and pt2 using a spherical approximation
     @param LON1 longitude of pt1 in decimal degrees
     @param LAT1 latitude of pt1 in decimal degrees
     @param COSLAT1 cosine y1 of LAT1
     @param LON2 longitude of pt2 in decimal degrees
     @param LAT2 latitude of pt2 in decimal degrees
     @param COSLAT2 cosine y2 of LAT2
     @return the angular distance (great circle distance) between pt1 and pt2 in decimal degrees
     */
    public static double greatCircleDistanceDeg(double LON1, double LAT1, double COSLAT1, double LON2, double LAT2, double COSLAT2) {
        // COSLAT1 and COSLAT2 must be the cosines of LAT1 and LAT2. They are not checked, which
        // lets callers reuse precomputed values.
        return Math.toDegrees(greatCircleDistanceRad(LON1, LAT1, COSLAT1, LON2, LAT2, COSLAT2));
    }
    
    /**
     Returns the angular distance (great circle distance - not the shortest route on the ellipsoid itself) between pt1 and pt2 using a spherical approximation
     @param LON1 longitude of pt1 in decimal degrees
     @param LAT1 latitude of pt1 in decimal degrees
     @param COSLAT1 cosine y1 of LAT1
     @param LON2 longitude of pt2 in decimal degrees
     @param LAT2 latitude of pt2 in decimal degrees
     @param COSLAT2 cosine y2 of LAT2
     @return the angular distance (great circle distance) between pt1 and pt2 in radians
     */
    public static double greatCircleDistanceRad(double LON1, double LAT1, double COSLAT1, double LON2, double LAT2, double COSLAT2) {
        // Example: (0,0) to (90,0) gives sinld = sin 45° ≈ 0.7071, a square root of 0.7071, and
        // 2·asin of pi/2. No longitude wrapping is needed, since the squared sine of the
        // half-difference repeats every 360 degrees.
        double latdiff = Math.toRadians(LAT2 - LAT1);
        double londiff = Math.toRadians(LON2 - LON1);
        double sinld = Math.sin(londiff/2.0);
        double sinlad = Math.sin(latdiff/2.0);
        return 2.0*Math.asin(Math.sqrt(sinlad*sinlad + COSLAT1*COSLAT2*sinld*sinld)); // haversine formula
    }
    
}
