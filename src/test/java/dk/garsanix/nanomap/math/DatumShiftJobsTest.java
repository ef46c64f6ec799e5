/*
 * Checks operations between reference ellipsoids. DatumTransforms.getOperation returns an
 * operation or null, and GeodeticConverter converts between longitude/latitude/height and
 * geocentric X/Y/Z. GeodeticToGeodetic is also compared with DatumTransform on the same preset.
 * DefaultPoint holds longitude as x and latitude as y in degrees, and transform fills the target
 * point and returns true on success.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.AltitudePoint;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.proj.DatumTransforms;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Datum shifts between ellipsoids through geocentric coordinates and the Helmert presets.
 * Expected values come from an independent geocentric/Helmert computation and the EPSG
 * guidance note 7-2 example for geographic/geocentric conversion.
 */
class DatumShiftJobsTest {

    @Test
    void besselPresetShiftsAndTheInverseOperationReturns() {
        CoordinateOperation toWgs84 = DatumTransforms.getOperation(ReferenceEllipsoid.BESSEL, ReferenceEllipsoid.WGS_1984);
        CoordinateOperation fromWgs84 = DatumTransforms.getOperation(ReferenceEllipsoid.WGS_1984, ReferenceEllipsoid.BESSEL);

        DefaultPoint wgs84 = new DefaultPoint();
        DefaultPoint back = new DefaultPoint();
        // At longitude 10, latitude 50, the Bessel to WGS 84 shift moves x by about -0.00119
        // degrees and y by about -0.00114 degrees.
        assertTrue(toWgs84.transform(new DefaultPoint(10, 50), wgs84));
        assertEquals(9.9988139303, wgs84.getX(), 1e-8);
        assertEquals(49.9988572643, wgs84.getY(), 1e-8);
        // the 2D operations drop the height the shift gives, so the way back is good to ~1 cm
        assertTrue(fromWgs84.transform(wgs84, back));
        assertEquals(10, back.getX(), 1e-6);
        assertEquals(50, back.getY(), 1e-6);
    }

    @Test
    void noShiftBetweenEqualOrUnknownEllipsoids() {
        // Equal ellipsoids give null, and so does a pair with no preset, such as GRS 1980 to WGS
        // 84.
        assertNull(DatumTransforms.getOperation(ReferenceEllipsoid.WGS_1984, ReferenceEllipsoid.WGS_1984));
        assertNull(DatumTransforms.getOperation(ReferenceEllipsoid.GRS_1980, ReferenceEllipsoid.WGS_1984));
    }

    @Test
    void geodeticToGeocentricMatchesTheEpsgExampleAndBack() {
        GeodeticConverter converter = new GeodeticConverter(ReferenceEllipsoid.WGS_1984);
        // Degrees, minutes and seconds to decimal degrees: 53 + 0.8 + 0.0093944 is about
        // 53.8093944, and the longitude is about 2.1295500.
        double lat = 53 + 48 / 60.0 + 33.82 / 3600;
        double lon = 2 + 7 / 60.0 + 46.38 / 3600;

        AltitudePoint geocentric = new AltitudePoint();
        // AltitudePoint carries geocentric X and Y as x and y, and Z in the altitude.
        converter.toCartesian(new AltitudePoint(lon, lat, 73.0), geocentric);
        assertEquals(3771793.968, geocentric.getX(), 1e-3);
        assertEquals(140253.342, geocentric.getY(), 1e-3);
        assertEquals(5124304.349, geocentric.getAltitude(), 1e-3);

        AltitudePoint geodetic = new AltitudePoint();
        converter.toGeodetic(geocentric, geodetic);
        // 1e-9 degrees is about 0.1 mm on the ground, so the round trip is practically exact.
        assertEquals(lon, geodetic.getX(), 1e-9);
        assertEquals(lat, geodetic.getY(), 1e-9);
        assertEquals(73.0, geodetic.getAltitude(), 1e-3);
    }

    @Test
    void bowringChainAgreesWithTheDatumTransformForTheIrishPreset() {
        // Both classes get the same source ellipsoid, Helmert parameters and target, so their
        // results must agree.
        GeodeticToGeodetic irish = new GeodeticToGeodetic(ReferenceEllipsoid.AIRY_MODIFIED,
                HelmertTransform.AIRY_MODIFIED_to_WGS84, ReferenceEllipsoid.WGS_1984);
        DatumTransform reference = new DatumTransform(ReferenceEllipsoid.AIRY_MODIFIED,
                HelmertTransform.AIRY_MODIFIED_to_WGS84, ReferenceEllipsoid.WGS_1984);

        DefaultPoint viaBowring = new DefaultPoint();
        DefaultPoint viaConverter = new DefaultPoint();
        DefaultPoint back = new DefaultPoint();
        assertTrue(irish.getTranform().transform(new DefaultPoint(-8, 53), viaBowring));
        assertTrue(reference.forwardOperation().transform(new DefaultPoint(-8, 53), viaConverter));
        // Agreement within 1e-8 degrees is about a millimetre.
        assertEquals(viaConverter.getX(), viaBowring.getX(), 1e-8);
        assertEquals(viaConverter.getY(), viaBowring.getY(), 1e-8);
        // the shift is real (tens of metres), and the inverse undoes it
        assertTrue(Math.abs(viaBowring.getX() + 8) > 1e-4);
        assertTrue(irish.getInverse().transform(viaBowring, back));
        // The inverse returns within 1e-7 degrees, about a centimetre.
        assertEquals(-8, back.getX(), 1e-7);
        assertEquals(53, back.getY(), 1e-7);
    }
}
