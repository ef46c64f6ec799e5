package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import org.junit.jupiter.api.Test;

import java.text.ParseException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Grid conversions (UPS, UTM, Irish grid, MGRS grid convergence) and the position formats
 * whose output the blank strings leave intact: UTM, UPS, UTM/UPS, abbreviated UTM and GEOREF with
 * unit, zone and hemisphere markers off, and DD with a separator of its own. The DMS and
 * DM formats are left out: their blank markers change the digits, and the Irish grid letters are
 * blank, so grid square letters are not covered.
 * Expected values: UPS and UTM from the standard polar stereographic and Krüger series formulas,
 * the Irish grid through the published TM65 towgs84 parameters (position vector), and the UTM
 * meridian convergence from Karney's closed form, all computed independently of this code.
 */
class GridConversionJobsTest {

    private static final ReferenceEllipsoid WGS84 = ReferenceEllipsoid.WGS_1984;

    @Test
    void upsForwardAndInverse() {
        UPSPositionFormat format = new UPSPositionFormat("-", false, false);
        // easting then northing: 85N 30E and 85S 30E, 555457.391 m from the poles
        assertEquals("2277729 1518960", format.formatLatLon(WGS84, 85, 30));
        assertEquals("2277729 2481040", format.formatLatLon(WGS84, -85, 30));
        assertEquals("-", format.formatLatLon(WGS84, 55, 30));

        for (double[] latLon : new double[][] {{85, 30}, {-85, 30}, {81.5, -150}, {-88, 100}}) {
            UPSPoint ups = UPSPoint.fromGeographic(WGS84, latLon[0], latLon[1], true);
            assertEquals(latLon[0] > 0, ups.isNorthernHemisphere());
            Point back = UPSPoint.toGeographic(ups, WGS84);
            assertEquals(latLon[1], back.getX(), 1e-9);
            assertEquals(latLon[0], back.getY(), 1e-9);
        }
        UPSPoint north = UPSPoint.fromGeographic(WGS84, 85, 30, true);
        assertEquals(555457.391, Math.hypot(north.getEasting() - 2000000, north.getNorthing() - 2000000), 1e-3);
        UPSPoint pole = UPSPoint.fromGeographic(WGS84, 90, 0, true);
        assertEquals(2000000, pole.getEasting(), 1e-6);
        assertEquals(2000000, pole.getNorthing(), 1e-6);
        assertEquals(90, UPSPoint.toGeographic(pole, WGS84).getY(), 1e-9);
    }

    @Test
    void utmPointsUseTheGridZonesOfTheirPosition() {
        assertUtm(55, 12, 33, 308124.368, 6098907.825);
        assertUtm(-33.9, 18.4, 34, 259583.222, 6245888.045);
        // south-west Norway and Svalbard use wider zones
        assertUtm(56.5, 4, 32, 192351.746, 6272935.795);
        assertUtm(78, 15, 33, 500000, 8658369.586);
        assertUtm(78, 8, 31, 615914.525, 8663320.201);

        assertTrue(UTMPoint.inRange(84, 0, true));
        assertTrue(UTMPoint.inRange(-80, 0, true));
        assertFalse(UTMPoint.inRange(84.5, 0, true));
        assertFalse(UTMPoint.inRange(Math.toRadians(-81), 0, false));
    }

    private static void assertUtm(double lat, double lon, int zone, double easting, double northing) {
        UTMPoint utm = UTMPoint.valueOfGeographicLatitudeLongitude(WGS84, lat, lon, true);
        assertEquals(zone, utm.getZone());
        assertEquals(lat >= 0, utm.isNorthernHemisphere());
        assertEquals(easting, utm.getEasting(), 0.01);
        assertEquals(northing, utm.getNorthing(), 0.01);
        Point back = new UTMPoint(utm.getNorthing(), utm.getEasting(), zone, lat >= 0).toGeographic(WGS84);
        assertEquals(lon, back.getX(), 1e-6);
        assertEquals(lat, back.getY(), 1e-6);
    }

    @Test
    void irishGridToAndFromWgs84() {
        // the false origin, 53.5N 8W on the Ireland 1965 datum
        Point origin = new IrishGridPoint(200000, 250000).toWGS84();
        assertEquals(-8.000738505, origin.getX(), 1e-8);
        assertEquals(53.500211177, origin.getY(), 1e-8);

        IrishGridPoint dublin = IrishGridPoint.fromWGS84(-6.26, 53.35);
        assertEquals(315919.987, dublin.getEasting(), 0.01);
        assertEquals(234694.152, dublin.getNorthing(), 0.01);
        assertEquals(15919.987, dublin.getGridReferenceX(), 0.01);
        assertEquals(34694.152, dublin.getGridReferenceY(), 0.01);
        Point back = dublin.toWGS84();
        assertEquals(-6.26, back.getX(), 1e-7);
        assertEquals(53.35, back.getY(), 1e-7);
    }

    @Test
    void mgrsGridConvergence() {
        // measured over one metre of northing through the inverse projection and the geodesic
        // inverse, good to about 0.01 degrees within 3 degrees of the zone meridian
        assertEquals(-2.4582, MGRSGridSupport.getGridConvergence(12, 55), 0.01);
        assertEquals(0, MGRSGridSupport.getGridConvergence(15, 55), 1e-6);
        assertEquals(1.2288, MGRSGridSupport.getGridConvergence(16.5, 55), 0.01);
        assertEquals(1.4508, MGRSGridSupport.getGridConvergence(18.4, -33.9), 0.01);
        // a longitude outside -180..180 is wrapped first
        assertEquals(-2.4582, MGRSGridSupport.getGridConvergence(12 + 360, 55), 0.01);
        // in the polar grid, grid north turns with the longitude
        assertEquals(30, MGRSGridSupport.getGridConvergence(30, 85), 0.01);
    }

    @Test
    void utmFormatsWithoutMarkers() {
        UTMPositionFormat utm = new UTMPositionFormat("-", false, false, false);
        assertEquals("308124 6098908", utm.formatLatLon(WGS84, 55, 12));
        assertEquals("259583 6245888", utm.formatLatLon(WGS84, -33.9, 18.4));

        UTM_UPSPositionFormat either = new UTM_UPSPositionFormat("-", false, false, false);
        assertEquals("308124 6098908", either.formatLatLon(WGS84, 55, 12));
        assertEquals("2277729 1518960", either.formatLatLon(WGS84, 85, 30));
        assertEquals("2277729 2481040", either.formatLatLon(WGS84, -85, 30));

        // zone, then the blank hemisphere marker
        AbbreviatedUTMFormat abbreviated = new AbbreviatedUTMFormat();
        assertEquals("33 308124.0 6098908.0", abbreviated.formatLatLon(WGS84, 55, 12));
        assertEquals("34 259583.0 6245888.0", abbreviated.formatLatLon(WGS84, -33.9, 18.4));
    }

    @Test
    void georefFormatsAndParses() throws ParseException {
        GeorefPositionFormat georef = new GeorefPositionFormat("-", 2);
        // the minutes are two digits wide here, so the blank number pattern changes nothing
        assertEquals("NKNL1530", georef.formatLatLon(WGS84, 55.5, 12.25));
        assertEquals("HDDM4712", georef.formatLatLon(WGS84, -33.8, -71.2167));

        Point parsed = georef.parse(WGS84, "nknl1530");
        assertEquals(12.25, parsed.getX(), 1e-12);
        assertEquals(55.5, parsed.getY(), 1e-12);
        Point finer = new GeorefPositionFormat("-", 3).parse(WGS84, "NKNL150300");
        assertEquals(12.25, finer.getX(), 1e-12);
        assertEquals(55.5, finer.getY(), 1e-12);
        assertParseFails(georef, "NKNL153");
        assertParseFails(georef, "NKNL1560");
        assertParseFails(georef, "NKIL1530");
    }

    @Test
    void decimalDegreesParseTheirOwnOutputWithAWideSeparator() throws ParseException {
        DDPositionFormat dd = new DDPositionFormat("-", 2, "", ", ");
        assertEquals("55.5, 12.25", dd.formatLatLon(WGS84, 55.5, 12.25));
        Point parsed = dd.parse(WGS84, "55.5, 12.25");
        assertEquals(12.25, parsed.getX(), 1e-12);
        assertEquals(55.5, parsed.getY(), 1e-12);
    }

    private static void assertParseFails(GeorefPositionFormat format, String text) {
        try {
            format.parse(WGS84, text);
        } catch (ParseException expected) {
            return;
        }
        throw new AssertionError("parsed " + text);
    }
}
