package dk.garsanix.nanomap.proj;

/**
 * Latitude and longitude conversions on the ellipsoid using series expansions in the ellipsoid's third flattening.
 */
public class LatitudeSeries {

    public static double computeLatitude(ReferenceEllipsoid ellipsoid, double lat) {
        double beta = Math.toRadians(lat);
        double c = Math.cos(beta), s = Math.sin(beta);
        return computeLatitudeFromSeries(ellipsoid, lat, c, s);
    }

    public static double computeLatitudeFromSeries(ReferenceEllipsoid ellipsoid, double lat, double c, double s) {
        double beta = Math.toRadians(lat);
        // use sine, cosine functions of respective multiples of beta
        double c2 = c * c - s * s, c4 = c2 * c2 - (2 * c * s) * (2 * c * s);
        double s2 = 2 * c * s, s4 = 2 * c2 * s2, s6 = s4 * c2 + c4 * s2;
        double n = ellipsoid.getThirdFlattening(), n2 = n * n;
        double phi = beta - n * (1.0 / 2 + n * (5.0 / 24 + n * 3.0 / 32)) * s2 + n2 * (5.0 / 48 + n * 7.0 / 80) * s4 -
                n * n2 * 13.0 / 480 * s6;
        return 180 / Math.PI * phi;
    }

    public static double computeLongitudeFromSeries(ReferenceEllipsoid ellipsoid, double lon, double c, double s) {
        // use cosine and sine of the double angle
        double c2 = c * c - s * s, s2 = 2 * c * s;
        double n = ellipsoid.getThirdFlattening(), n2 = n * n;
        double dlon = s2 * (n * (1.0 / 2 + n * (0.2083333333333333 + n / 12)) - n * n2 * 7.0 / 120 +
                2 * c2 * (n2 * (0.1458333333333333 + n * 29.0 / 240) + 2 * c2 * (n * n2 * 7.0 / 120)));
        return lon + 180 / Math.PI * dlon;
    }
}
