/*
 * Checks ReferenceEllipsoid's geodesic and rhumb-line calculations against fixed expected values.
 * On GRS 80 it checks the distance and azimuths between two survey points, and the point reached
 * by walking that distance from either end. On WGS 84 it checks the quarter meridian and
 * rhumb-line azimuth, distance and destination. Angles are passed in as degrees built by dms, but
 * the azimuths in the result array come back in radians, so the tests convert them with
 * Math.toDegrees before comparing.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Point;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Ellipsoidal geodesics and rhumb lines (distance, azimuth, destination point).
 * Expected values: Vincenty's Flinders Peak to Buninyong example on GRS 80, a fully converged
 * Vincenty inverse, and an independent isometric-latitude rhumb line computation.
 */
class GeodesicJobsTest {

    /**
     * Points are longitude first, then latitude. Southern latitudes are negative, so the whole
     * degrees-minutes-seconds value is negated rather than its parts.
     */
    private static final Point FLINDERS_PEAK = new DefaultPoint(dms(144, 25, 29.52440), -dms(37, 57, 3.72030));
    private static final Point BUNINYONG = new DefaultPoint(dms(143, 55, 35.38390), -dms(37, 39, 10.15610));

    /**
     * Adds minutes and seconds as fractions of a degree, so all three parts must share a sign. For
     * a negative angle the caller negates the result. Example: dms(37, 57, 3.7203) is 37 + 0.95 +
     * 0.0010334 = 37.9510334.
     */
    private static double dms(double d, double m, double s) {
        return d + m / 60 + s / 3600;
    }

    @Test
    void geodesicDistanceAndAzimuthsOfVincentysExample() {
        double[] result = ReferenceEllipsoid.GRS_1980.geodesicDistanceAndAzimuth(FLINDERS_PEAK, BUNINYONG, null);
        // the published azimuths are rounded to 0.01 seconds

        assertEquals(54972.271, result[ReferenceEllipsoid.DISTANCE], 1e-3);
        // The published azimuth is given in 0..360, but the result falls in -180..180, hence the
        // minus 360: 306°52'05.37" becomes about -53.13 degrees.
        assertEquals(dms(306, 52, 5.37) - 360, Math.toDegrees(result[ReferenceEllipsoid.START_AZIMUTH]), 5e-6);
        // The end azimuth is the published reverse azimuth turned by 180 degrees and brought into
        // -180..180: 127°10'25.07" + 180 - 360 is about -52.83 degrees.
        assertEquals(dms(127, 10, 25.07) + 180 - 360, Math.toDegrees(result[ReferenceEllipsoid.END_AZIMUTH]), 5e-6);
        assertEquals(54972.271, ReferenceEllipsoid.GRS_1980.getGeodesicDistanceM(FLINDERS_PEAK, BUNINYONG), 1e-3);
        assertEquals(54972.271, ReferenceEllipsoid.GRS_1980.geodesicDistance(FLINDERS_PEAK.getX(), FLINDERS_PEAK.getY(),
                BUNINYONG.getX(), BUNINYONG.getY()), 1e-3);
        // coincident points are zero apart
        assertEquals(0, ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(5, 5, 5, 5, null)[0], 0);
    }

    @Test
    void meridianArcCoefficientsGiveTheQuarterMeridian() {
        // the arc from the equator to the pole is A' times pi/2: 10001965.729 m on WGS 84
        assertEquals(10001965.729, ReferenceEllipsoid.WGS_1984.getAmark() * Math.PI / 2, 1e-3);
    }

    @Test
    void destinationPointAlongAGeodesicReachesTheOtherEnd() {
        // Walking the inverse distance along the start azimuth must land on the other point. The
        // tolerance of 1e-7 degrees is about a centimetre.
        Point end = ReferenceEllipsoid.GRS_1980.getGeodesicPoint(FLINDERS_PEAK, 54972.271, dms(306, 52, 5.37));

        assertEquals(BUNINYONG.getX(), end.getX(), 1e-7);
        assertEquals(BUNINYONG.getY(), end.getY(), 1e-7);
        // a negative distance walks the other way
        Point back = ReferenceEllipsoid.GRS_1980.getGeodesicPoint(BUNINYONG, -54972.271, dms(307, 10, 25.07));
        // From Buninyong, a negative distance along the azimuth there (127°10'25.07" + 180) leads
        // back to Flinders Peak.
        assertEquals(FLINDERS_PEAK.getX(), back.getX(), 1e-7);
        assertEquals(FLINDERS_PEAK.getY(), back.getY(), 1e-7);
    }

    @Test
    void rhumbLineDistanceAzimuthAndDestination() {
        ReferenceEllipsoid wgs84 = ReferenceEllipsoid.WGS_1984;
        Point from = new DefaultPoint(0, 10);
        Point to = new DefaultPoint(20, 40);

        // Azimuth is in degrees clockwise from north. The destination call then walks the expected
        // distance and azimuth and must arrive at (20, 40), so the three results are checked
        // against each other.
        assertEquals(30.8527605, wgs84.getRhumblineAzimuthDegree(from, to), 1e-6);
        assertEquals(3871544.06, wgs84.getRhumblineDistance(from, to), 0.5);
        Point end = wgs84.getRhumbPoint(from, 3871544.06, 30.8527605);
        assertEquals(20, end.getX(), 1e-5);
        assertEquals(40, end.getY(), 1e-5);
    }

    @Test
    void rhumbLineDueEastOrWestFollowsTheParallel() {
        ReferenceEllipsoid wgs84 = ReferenceEllipsoid.WGS_1984;
        // A due east-west rhumb line on the equator follows the equator, whose radius is the WGS
        // 84 semi-major axis. One degree of longitude is therefore 6378137 * pi / 180, about
        // 111319.49 m.
        double degreeOnEquator = 6378137.0 * Math.PI / 180;

        Point east = wgs84.getRhumbPoint(0, 0, degreeOnEquator, 90);
        // Starting half a degree from the antimeridian and going west by one degree gives 178.5.
        Point west = wgs84.getRhumbPoint(179.5, 0, degreeOnEquator, 270);
        assertEquals(1, east.getX(), 1e-9);
        assertEquals(0, east.getY(), 0);
        assertEquals(178.5, west.getX(), 1e-9);
        assertEquals(degreeOnEquator, wgs84.getRhumblineDistance(new DefaultPoint(0, 0), new DefaultPoint(1, 0)), 1e-6);
    }
}
