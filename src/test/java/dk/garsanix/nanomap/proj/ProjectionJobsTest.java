/*
 * Exercises the built-in projections through the Projection interface: transform takes
 * longitude/latitude degrees to projected coordinates, and transformInverse takes them back.
 * Results are compared with published worked examples within per-test tolerances. The shared
 * helpers project a point, check it in projected units, invert the computed coordinates and check
 * the degrees. Other tests cover points where transform returns false, world size and pixel scale,
 * envelope coverage, splitting at the antimeridian, the forward and inverse CoordinateOperation
 * views, and DatumId ordering.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.math.CoordinateOperation;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Project and unproject points with the built-in projections, built with the parameters
 * that ProjectionRegistry uses for their codes. Expected values are published worked examples
 * (EPSG guidance note 7-2, Snyder) or an independent Krüger series.
 */
class ProjectionJobsTest {

    private static final ReferenceEllipsoid WGS84 = ReferenceEllipsoid.WGS_1984;

    /**
     * Fails the test when transform reports the point as unprojectable. Otherwise returns x and y
     * as a two-element array.
     */
    private static double[] project(Projection projection, double lon, double lat) {
        DefaultPoint xy = new DefaultPoint();
        assertTrue(projection.transform(new DefaultPoint(lon, lat), xy), "projects " + lon + "," + lat);
        return new double[] {xy.getX(), xy.getY()};
    }

    /**
     * Uses a round-trip tolerance of 1e-7 degrees, about a centimetre on the ground.
     */
    private static void assertProjectsAndBack(Projection projection, double lon, double lat,
                                              double x, double y, double metres) {
        assertProjectsAndBack(projection, lon, lat, x, y, metres, 1e-7);
    }

    /**
     * Inverts the computed coordinates, not the expected ones, so a forward error within tolerance
     * does not spoil the inverse check.
     */
    private static void assertProjectsAndBack(Projection projection, double lon, double lat,
                                              double x, double y, double metres, double degrees) {
        double[] xy = project(projection, lon, lat);
        assertEquals(x, xy[0], metres);
        assertEquals(y, xy[1], metres);
        DefaultPoint back = new DefaultPoint();
        assertTrue(projection.transformInverse(xy[0], xy[1], back));
        assertEquals(lon, back.getX(), degrees);
        assertEquals(lat, back.getY(), degrees);
    }

    @Test
    void utmZone32NorthProjectsAKnownPointAndBack() {
        // EPSG:32632 as buildEpsg builds it
        Projection utm = UtmProjection.forZone(WGS84, new DatumId("EPSG", "32632"), 32, true);

        // the series UTM uses near its meridian is good to a few decimetres (2e-6 degrees)
        assertProjectsAndBack(utm, 12, 55, 691875.632, 6098907.825, 0.2, 2e-6);
    }

    @Test
    void utmFarFromTheCentralMeridianTakesTheGaussKruegerPathAndSouthernZonesAddTheFalseNorthing() {
        // EPSG:32733 is UTM zone 33 south, central meridian 15E. Southern zones add a false
        // northing of 10000000 m, which is why y is about 6.2e6 at 33.9S.
        Projection north = UtmProjection.forZone(WGS84, new DatumId("EPSG", "32632"), 32, true);
        Projection south = UtmProjection.forZone(WGS84, new DatumId("EPSG", "32733"), 33, false);

        // 3.5E lies 5.5 degrees west of zone 32's central meridian 9E, so x comes out well below
        // the 500000 false easting.
        assertProjectsAndBack(north, 3.5, 60, 193458.670, 6664167.679, 0.05);
        assertProjectsAndBack(south, 15.5, -33.9, 546228.176, 6248819.230, 0.2, 2e-6);
        // beyond 84 degrees from the central meridian nothing is projected
        assertFalse(north.transform(new DefaultPoint(9 + 100, 10), new DefaultPoint()));
    }

    @Test
    void webMercatorAndEllipsoidalMercatorOfAKnownPoint() {
        Projection webMercator = SphericalMercator.createDefault(WGS84, new DatumId("EPSG", "3857"));
        Projection mercator = Mercator.createDefault(WGS84, new DatumId("EPSG", "3395"));

        // Both projections give the same x, the equatorial radius times the longitude in radians:
        // 6378137 * 10 * pi / 180 = 1113194.908. Only y differs, and the ellipsoidal Mercator
        // gives less northing at 50N than the spherical one.
        assertProjectsAndBack(webMercator, 10, 50, 1113194.908, 6446275.841, 1e-3);
        assertProjectsAndBack(mercator, 10, 50, 1113194.908, 6413524.594, 1e-3);
        // the poles are out of range
        assertFalse(webMercator.transform(new DefaultPoint(0, 86), new DefaultPoint()));
        // the world is one equator wide, and metric: one projected unit per metre
        assertEquals(2 * Math.PI * 6378137.0, webMercator.getWorldSize(), 1e-6);
        // A pixel scale of 1 means one projected unit per metre.
        assertEquals(1.0, webMercator.getPixelScale(), 1e-12);
    }

    @Test
    void plateCarreeAboutAShiftedMeridianWrapsLongitudes() {
        // With central meridian 150E, x is the longitude minus 150, wrapped into -180..180: 170
        // gives 20.
        Projection plateCarree = new PlateCarree(WGS84, new DatumId("EPSG", "4326"), 150);

        assertEquals(20, project(plateCarree, 170, 45)[0], 1e-12);
        // -170 - 150 = -320, which wraps by adding 360 to give 40. The inverse below maps 40 back
        // to -170.
        assertEquals(40, project(plateCarree, -170, 45)[0], 1e-12);
        DefaultPoint back = new DefaultPoint();
        assertTrue(plateCarree.transformInverse(40, 45, back));
        assertEquals(-170, back.getX(), 1e-12);
        // a world of 360 degrees; a degree is 1/111319.49 of a metre on the equator
        assertEquals(360, plateCarree.getWorldSize(), 0);
        // Projected units here are degrees, so the scale is degrees per metre on the equator: 360
        // / 40075016.686.
        assertEquals(360 / (2 * Math.PI * 6378137.0), plateCarree.getPixelScale(), 1e-15);
    }

    @Test
    void equirectangularAndSinusoidalScaleLongitudes() {
        // Central meridian 10 and standard parallel 60. Longitude 30 is 20 degrees east of the
        // meridian, in metres per degree, scaled by cos 60 = 0.5.
        Projection equirectangular = new Equirectangular(WGS84, new DatumId("EPSG", "32663"), 10, 60);
        Projection sinusoidal = new SinusoidalProjection(WGS84, new DatumId("X", "1"), 0);

        double metresPerDegree = 6378137.0 * Math.PI / 180;
        assertProjectsAndBack(equirectangular, 30, 45, 20 * metresPerDegree * 0.5, 45 * metresPerDegree, 1e-6);
        // This projection's output is in degrees: x is 30 * cos 60 = 15, and y stays at the
        // latitude, 60.
        assertProjectsAndBack(sinusoidal, 30, 60, 15, 60, 1e-9);
    }

    @Test
    void zonedProjectionProjectsInsideItsZonesAndBack() {
        // Only the round trip and the presence of a zone shape are checked, not the projected
        // coordinates.
        ZonedProjection zoned = new ZonedProjection(WGS84, new DatumId("X", "2"));

        double[] xy = project(zoned, 20, 30);
        DefaultPoint back = new DefaultPoint();
        assertTrue(zoned.transformInverse(xy[0], xy[1], back));
        assertEquals(20, back.getX(), 1e-9);
        assertEquals(30, back.getY(), 1e-9);
        assertNotNull(zoned.getShape());
    }

    @Test
    void orthographicAzimuthalMatchesTheEpsgExampleAndHidesTheFarSide() {
        // EPSG method 9840 example: origin 55N 5E
        AzimuthalProjection orthographic = new AzimuthalProjection(WGS84, new DatumId("X", "3"), 55, 5);
        // The EPSG example point, converted from degrees, minutes and seconds.
        double lat = 53 + 48 / 60.0 + 33.82 / 3600;
        double lon = 2 + 7 / 60.0 + 46.38 / 3600;

        assertProjectsAndBack(orthographic, lon, lat, -189011.711, -128640.567, 1e-3);
        // (-175, -55) is the antipode of the 55N 5E origin, on the far hemisphere, so transform
        // returns false.
        assertFalse(orthographic.transform(new DefaultPoint(-175, -55), new DefaultPoint()));
        // the forward operation is the same projection
        DefaultPoint viaOperation = new DefaultPoint();
        // The operation returned by getForwardOperation gives the same x as the projection itself.
        assertTrue(orthographic.getForwardOperation().transform(new DefaultPoint(lon, lat), viaOperation));
        assertEquals(-189011.711, viaOperation.getX(), 1e-3);
    }

    @Test
    void lambertConformalConicMatchesSnydersExample() {
        // Snyder, Map Projections: A Working Manual, p. 296: Clarke 1866, parallels 33 and 45,
        // origin 23N 96W
        Projection lcc = new LambertConformalConic(ReferenceEllipsoid.CLARKE_1866, new DatumId("X", "4"), -96, 23, 33, 45);

        // The 0.1 m tolerance matches the example's figures, which are given to one decimal.
        assertProjectsAndBack(lcc, -75, 35, 1894410.9, 1564649.5, 0.1);
    }

    @Test
    void epsg3035MatchesTheEpsgLambertAzimuthalEqualAreaExample() {
        // as buildEpsg builds EPSG:3035; EPSG guidance note 7-2, method 9820
        Projection laea = new ObliqueStereographic(ReferenceEllipsoid.GRS_1980, new DatumId("EPSG", "3035"),
                10, 52, 4321000, 3210000);

        // Built with origin 10E 52N, false easting 4321000 and false northing 3210000. It
        // reproduces the EPSG example to a centimetre.
        assertProjectsAndBack(laea, 5, 50, 3962799.45, 2999718.85, 0.01);
        // (-170, -52) is the antipode of the 10E 52N origin.
        assertFalse(laea.transform(new DefaultPoint(-170, -52), new DefaultPoint()), "the antipode of the origin");
    }

    @Test
    void obliqueAzimuthalProjectsItsOriginToZeroAndBack() {
        // No origin is passed in; the test below shows that 0E 40N projects to (0, 0).
        Projection oblique = new ObliqueAzimuthal(WGS84, new DatumId("X", "5"));

        double[] origin = project(oblique, 0, 40);
        assertEquals(0, origin[0], 1e-12);
        assertEquals(0, origin[1], 1e-12);
        double[] xy = project(oblique, 10, 45);
        DefaultPoint back = new DefaultPoint();
        assertTrue(oblique.transformInverse(xy[0], xy[1], back));
        assertEquals(10, back.getX(), 1e-5);
        assertEquals(45, back.getY(), 1e-5);
        // the pole's normal is the axis; it meets the plane at N0 cot 40, N0 = 1 / sqrt(1 - e2 sin2 40)
        double sin40 = Math.sin(Math.toRadians(40));
        double n0 = 1 / Math.sqrt(1 - WGS84.getEccentricitySquared() * sin40 * sin40);
        // Worked numbers: sin 40 = 0.6428 and e2 = 0.00669438, so N0 = 1 / sqrt(1 - 0.002766),
        // about 1.001386. N0 / tan 40 is then about 1.19340, which shows that y is in units of the
        // semi-major axis.
        assertEquals(n0 / Math.tan(Math.toRadians(40)), project(oblique, 0, 90)[1], 1e-9);
    }

    @Test
    void cylindricalShapesCoverTheirWorldAndSplitAtTheAntimeridian() {
        Projection webMercator = SphericalMercator.createDefault(WGS84, new DatumId("EPSG", "3857"));

        // half is pi times the equatorial radius, the x of the antimeridian. An envelope reaching
        // -2 * half extends past the world and is not covered.
        double half = Math.PI * 6378137.0;
        assertTrue(webMercator.covers(Envelope.createFrom(-half / 2, 0, half / 2, 1e6)));
        assertFalse(webMercator.covers(Envelope.createFrom(-half * 2, 0, half / 2, 1e6)));
        // cylindrical projections split segments at their anti-meridian
        double[] split = ((BoundedLongitudeProjection) webMercator).getCentralMeridianObject().transform(170, 0, -170, 10);
        assertEquals(180, Math.abs(split[2]), 1e-6);
        assertEquals(5, split[3], 1e-6);
    }

    @Test
    void registryCodesAreOrderedByAuthorityThenNumericCodeSinceTheBlankCrsCodesStopTheLookup() {
        // DatumId.parse splits at a blank separator and every registry constant is blank, so
        // ProjectionRegistry cannot initialise; the ordering of explicit ids still runs.
        List<DatumId> ids = Arrays.asList(new DatumId("EPSG", "900913"), new DatumId("CRS", "84"),
                new DatumId("EPSG", "4326"), new DatumId("epsg", "32632"));
        // Orders by authority, then by code as a number: 4326 < 32632 < 900913, where string order
        // would put 32632 first. The lowercase "epsg" sorts among EPSG and equals the capitalised
        // id in the expected list.
        ids.sort(DatumId::compare);

        assertEquals(Arrays.asList(new DatumId("CRS", "84"), new DatumId("EPSG", "4326"),
                new DatumId("EPSG", "32632"), new DatumId("EPSG", "900913")), ids);
    }

    @Test
    void forwardAndInverseOperationsAreTheProjection() {
        Projection utm = UtmProjection.forZone(WGS84, new DatumId("EPSG", "32632"), 32, true);
        // Forward and inverse views of the same zone 32 projection.
        CoordinateOperation forward = utm.getForwardOperation();
        CoordinateOperation inverse = utm.getInverseOperation();

        DefaultPoint xy = new DefaultPoint();
        DefaultPoint lonLat = new DefaultPoint();
        assertTrue(forward.transform(new DefaultPoint(9, 0), xy));
        // On the central meridian 9E at the equator, the result is exactly the false easting
        // 500000 and northing 0.
        assertEquals(500000, xy.getX(), 1e-6);
        assertEquals(0, xy.getY(), 1e-6);
        assertTrue(inverse.transform(xy, lonLat));
        assertEquals(9, lonLat.getX(), 1e-9);
    }
}
