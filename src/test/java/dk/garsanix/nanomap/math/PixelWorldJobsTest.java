/*
 * Checks Transforms factories for the pixel/world mappings and affine chains, a projection chained
 * with them, and MapScale's zoom and scale conversions. apply runs one point through a
 * Transformation's operation and asserts that it succeeds; assertPoint compares both coordinates
 * within 1e-9.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.MapScale;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.proj.SphericalMercator;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Zoom, scale and map units, and the pixel/world transforms, also chained with a
 * projection.
 */
class PixelWorldJobsTest {

    /**
     * Circumference at the equator for the 6378137 m semi-major axis, about 40075017 m; it is the
     * width of the Web Mercator world.
     */
    private static final double EQUATOR = 2 * Math.PI * 6378137.0;

    private static Point apply(Transformation t, double x, double y) {
        DefaultPoint result = new DefaultPoint();
        assertTrue(t.getOperation().transform(new DefaultPoint(x, y), result));
        return result;
    }

    private static void assertPoint(double x, double y, Point p) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    @Test
    void worldBoxMapsOntoThePixelGridAndBack() {
        Envelope world = Envelope.createFrom(100, 20, 300, 120);
        // The 200 by 100 world box is spread over 400 by 200 pixels, so one world unit is 2 pixels
        // on both axes.
        Transformation toPixel = Transforms.worldToPixel(400, 200, world);
        Transformation toWorld = Transforms.pixelToWorld(400, 200, world);

        // y flips: the top left pixel is the world's upper left corner
        assertPoint(0, 0, apply(toPixel, 100, 120));
        assertPoint(400, 200, apply(toPixel, 300, 20));
        // Pixel (100, 100) goes to world x = 100 + 100/2 = 150 and y = 120 - 100/2 = 70.
        assertPoint(150, 70, apply(toWorld, 100, 100));
        // centeredView puts the box centre (200, 70) at pixel (0, 0).
        assertPoint(0, 0, apply(Transforms.centeredView(400, 200, world), 200, 70));
    }

    @Test
    void affineTransformationsChainInOrder() {
        // Coefficients in the order x' = a·x + b·y + c, y' = d·x + e·y + f, so this adds 10 to x.
        Transformation shift = Transforms.fromCoefficients(1, 0, 10, 0, 1, 0);
        Transformation doubling = Transforms.fromCoefficients(2, 0, 0, 0, 2, 0);

        Transformation shiftThenDouble = shift.then(doubling);
        assertInstanceOf(AffineTransform2.class, shiftThenDouble);
        // Two affines combine into one AffineTransform2. then applies shift first: (1, 1) to (11,
        // 1) to (22, 2). before applies doubling first: (2, 2) to (12, 2).
        assertPoint(22, 2, apply(shiftThenDouble, 1, 1));
        assertPoint(12, 2, apply(shift.before(doubling), 1, 1));
    }

    @Test
    void geographicPointsReachPixelsThroughAProjectionChain() {
        Projection webMercator = SphericalMercator.createDefault(ReferenceEllipsoid.WGS_1984, new DatumId("EPSG", "3857"));
        // A square world one circumference wide, centred on the origin, is mapped onto a single
        // 256-pixel tile.
        Envelope world = Envelope.createFrom(-EQUATOR / 2, -EQUATOR / 2, EQUATOR / 2, EQUATOR / 2);

        Transformation toPixel = Transforms.wrap(webMercator.getForwardOperation())
                .then(Transforms.worldToPixel(256, 256, world));

        assertPoint(128, 128, apply(toPixel, 0, 0));
        // Longitude 90 is a quarter of the circumference east: 128 + 256/4 = 192.
        assertPoint(192, 128, apply(toPixel, 90, 0));
        assertPoint(0, 128, apply(toPixel, -180, 0));
        // a pixel offset in front keeps the chain
        Transformation shifted = toPixel.then(Transforms.fromCoefficients(1, 0, -128, 0, 1, -128));
        // The centre pixel (128, 128) minus 128 on each axis lands at (0, 0).
        assertPoint(0, 0, apply(shifted, 0, 0));
    }

    @Test
    void chainRejectsAnUnknownKindOfTransformation() {
        Transformation chain = Transforms.wrap(new GeodeticToGeodetic(ReferenceEllipsoid.BESSEL,
                HelmertTransform.BESSEL_PARAMETERS, ReferenceEllipsoid.WGS_1984).getTranform());
        // An anonymous Transformation of a kind the chain has no case for; then rejects it with
        // IllegalArgumentException, and wrap rejects null.
        Transformation foreign = new Transformation() {
            public CoordinateOperation getOperation() { return IdentityOperation.INSTANCE; }
            public Transformation then(Transformation next) { return next; }
            public Transformation before(Transformation next) { return next; }
            public boolean isInvertible() { return false; }
        };

        assertThrows(IllegalArgumentException.class, () -> chain.then(foreign));
        assertThrows(IllegalArgumentException.class, () -> Transforms.wrap(null));
    }

    @Test
    void zoomLevelsScalesAndMapUnits() {
        Projection webMercator = SphericalMercator.createDefault(ReferenceEllipsoid.WGS_1984, new DatumId("EPSG", "3857"));

        // one world is 256 * 2^zoom pixels wide
        assertEquals(2048 / EQUATOR, MapScale.zoomToPixelDensity(3), 1e-15);
        assertEquals(2048 / EQUATOR, MapScale.zoomToScaleAt(webMercator, 3), 1e-15);
        assertEquals(3, MapScale.pixelDensityToZoom(MapScale.zoomToPixelDensity(3)), 1e-12);
        // Zoom is clamped to the range 1 to 23.
        assertEquals(1, MapScale.clampZoom(0));
        assertEquals(23, MapScale.clampZoom(30));
        // at 96 dpi a pixel is 0.2645833 mm; both scales of a tile agree for a metric projection
        assertEquals(0.0002645833, MapScale.distanceToMetres(webMercator, 1), 1e-10);
        assertEquals(0.0002645833, MapScale.pixelsToMetresAt(1, webMercator), 1e-10);
    }
}
