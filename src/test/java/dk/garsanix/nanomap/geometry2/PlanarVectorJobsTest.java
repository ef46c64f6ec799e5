/*
 * Runs planar geometries from the shared pooling factory through clipping to an envelope,
 * simplification, radial thinning, buffering, point containment, ring area and path visiting. The
 * helpers wrap a single shape as a one-part MultiLineString, collect shapes through forEachShape,
 * and flatten a shape into x, y pairs, so expected results can be compared as plain arrays.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.vector.layer.PathSink;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The planar vector engine (clip to a box, simplify, buffer, contains, ring area).
 */
class PlanarVectorJobsTest {

    private static final GeometryFactory FACTORY = PoolingGeometryFactory.shared();

    /**
     * A closed 10 by 10 square, counter-clockwise from (0, 0), with its first point repeated at
     * the end.
     */
    private static final double[] SQUARE = {0, 0, 10, 0, 10, 10, 0, 10, 0, 0};

    @Test
    void polygonClippedToBoxKeepsTheOverlapWithItsArea() {
        Polygon square = Paths.rectangle(Envelope.createFrom(0, 0, 10, 10));

        // The box spans x 5..15 and y −5..5, so the overlap is x 5..10, y 0..5, with area 5 × 5 =
        // 25.
        Polygon clipped = square.clip(FACTORY, Envelope.createFrom(5, -5, 15, 5));

        BoundingBox bounds = clipped.getBounds();
        assertArrayEquals(new double[] {5, 0, 10, 5},
                new double[] {bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()}, 1e-12);
        List<Shape2> rings = shapes(clipped);
        assertEquals(1, rings.size());
        assertEquals(25.0, rings.get(0).toRing().getArea(), 1e-9);
    }

    @Test
    void polygonOutsideTheBoxClipsToNothing() {
        Polygon square = FACTORY.polygonFrom(SQUARE);

        // A box disjoint from the polygon gives null, not an empty polygon.
        assertNull(square.clip(FACTORY, Envelope.createFrom(20, 20, 30, 30)));
    }

    @Test
    void lineLeavingAndReenteringTheBoxIsClippedIntoTwoPieces() {
        // The line leaves through the top edge at (2, 10) and re-enters at (8, 10); clipping
        // inserts those crossing points as the ends of two separate pieces.
        MultiLineString line = lines(FACTORY.lineFrom(2, 2, 2, 12, 8, 12, 8, 2));

        Geometry clipped = line.clip(FACTORY, Envelope.createFrom(0, 0, 10, 10));

        List<Shape2> pieces = shapes(clipped);
        assertEquals(2, pieces.size());
        assertArrayEquals(new double[] {2, 2, 2, 10}, coords(pieces.get(0)), 1e-12);
        assertArrayEquals(new double[] {8, 10, 8, 2}, coords(pieces.get(1)), 1e-12);
    }

    @Test
    void ringAreaIsSignedByOrientation() {
        // Legs of 4 and 3 give area 6, positive when the corners run counter-clockwise and
        // negative when they run clockwise.
        Shape2 ccw = FACTORY.lineFrom(0, 0, 4, 0, 0, 3);
        Shape2 cw = FACTORY.lineFrom(0, 0, 0, 3, 4, 0);

        assertEquals(6.0, ccw.toRing().getArea(), 1e-12);
        assertEquals(-6.0, cw.toRing().getArea(), 1e-12);
    }

    @Test
    void polygonContainsPointsInsideItsShellButNotInItsHole() {
        // The first ring added becomes the shell and the second the hole.
        ResultBuffer rings = FACTORY.newResultBuffer(2);
        rings.add(FACTORY.lineFrom(SQUARE));
        rings.add(FACTORY.lineFrom(4, 4, 6, 4, 6, 6, 4, 6, 4, 4));
        Polygon withHole = rings.toGeometry();

        assertTrue(withHole.contains(2, 2));
        assertFalse(withHole.contains(5, 5), "in the hole");
        assertFalse(withHole.contains(12, 5), "outside");
        // A NaN coordinate is treated as outside.
        assertFalse(withHole.contains(Double.NaN, 5));
    }

    @Test
    void multiPolygonContainsPointsOfAnyPart() {
        GeometryCollector parts = FACTORY.newPolygonListBuilder(2);
        parts.addGeometry(FACTORY.polygonFrom(SQUARE));
        parts.addGeometry(FACTORY.polygonFrom(20, 0, 30, 0, 30, 10, 20, 10, 20, 0));
        MultiPolygon both = parts.build();

        assertTrue(Paths.containsPoint(both, 5, 5));
        assertTrue(Paths.containsPoint(both, 25, 5));
        // (15, 5) falls inside the joint bounds of both squares but inside neither square, so the
        // bounds alone must not decide the hit.
        assertFalse(Paths.containsPoint(both, 15, 5), "between the parts, inside the joint bounds");
    }

    @Test
    void selfOverlappingRingUsesTheNonZeroWindingRule() {
        // a pentagram: its centre is wound twice, a tip once
        double[] star = new double[12];
        // Six points at 144 degree steps trace the star, and the sixth lands on the first (90 +
        // 720 degrees), closing the ring; the centre is inside only under non-zero winding, since
        // even-odd would leave it out.
        for (int i = 0; i <= 5; i++) {
            double angle = Math.toRadians(90 + 144 * i);
            star[2 * i] = 10 * Math.cos(angle);
            star[2 * i + 1] = 10 * Math.sin(angle);
        }
        Ring ring = FACTORY.lineFrom(star).toRing();

        assertTrue(ring.contains(0, 0), "centre");
        assertTrue(ring.contains(0, 8), "top tip");
        assertFalse(ring.contains(0, 11), "above the star");
    }

    @Test
    void simplifyDropsPointsWithinTheToleranceOfTheChord() {
        MultiLineString line = lines(FACTORY.lineFrom(0, 0, 1, 0.2, 2, -0.2, 4, 0, 4, 4));

        // The middle points lie 0.2 from the chord (0, 0)–(4, 0), within the 0.5 tolerance, so
        // they are dropped, while the corner at (4, 4) is kept.
        MultiLineString simplified = line.simplify(FACTORY, 0.5);

        assertArrayEquals(new double[] {0, 0, 4, 0, 4, 4}, coords(shapes(simplified).get(0)), 1e-12);
    }

    @Test
    void radialDistanceKeepsPointsOutsideTheRadiusAndTheLastPoint() {
        // (0.1, 0) and (0.2, 0.3) lie within 0.5 of (0, 0), about 0.36 at most, so they are
        // dropped; (1, 0) is kept, and (1.05, 0) is kept only because it is the last point.
        RingCoordinates kept = Simplify.radialDistance(FACTORY.lineFrom(0, 0, 0.1, 0, 0.2, 0.3, 1, 0, 1.05, 0), 0.5);

        assertEquals(3, kept.size());
        assertEquals(1.0, kept.getX(1), 0);
        assertEquals(1.05, kept.getX(2), 0);
    }

    @Test
    void bufferThinsPointsCloseToTheLastKeptOneButKeepsTheEnd() {
        // (0.1, 0.1) lies about 0.14 from (0, 0) and is dropped; (3.05, 2.05) is just as close to
        // (3, 2) but survives as the end point.
        MultiLineString line = lines(FACTORY.lineFrom(0, 0, 0.1, 0.1, 0.05, 2, 3, 2, 3.05, 2.05));

        MultiLineString thinned = line.buffer(FACTORY, 0.5);

        assertArrayEquals(new double[] {0, 0, 0.05, 2, 3, 2, 3.05, 2.05}, coords(shapes(thinned).get(0)), 1e-12);
    }

    @Test
    void pooledFactoryHandsOutAnEmptyListForZeroPoints() {
        GeometryFactory pooled = PoolingGeometryFactory.createPooled();

        // Asking the pooled factory for zero points must give an empty collection rather than
        // fail.
        assertEquals(0, pooled.pointCollection(0).size());
    }

    @Test
    void polygonVisitSendsEachRingAsSubPathAndEndsOnce() {
        // The shell has 5 points and the hole has 4, its last point repeating the first.
        ResultBuffer rings = FACTORY.newResultBuffer(2);
        rings.add(FACTORY.lineFrom(SQUARE));
        rings.add(FACTORY.lineFrom(4, 4, 6, 4, 6, 6, 4, 4));
        StringBuilder calls = new StringBuilder();

        rings.toGeometry().visit(new PathSink() {
            public void begin(int pointCount) {
                calls.append('b').append(pointCount);
            }

            public void lineTo(double x, double y) {
                calls.append('.');
            }

            public void end() {
                calls.append('e');
            }
        });

        // Each ring opens with begin and its point count and then gets one lineTo per point, the
        // first included; end is called only once, after the last ring.
        assertEquals("b5.....b4....e", calls.toString());
    }

    /**
     * Wraps one shape as a single-part MultiLineString so the line operations can run on it.
     */
    private static MultiLineString lines(Shape2 shape) {
        PathCollector collector = FACTORY.newMultiLineBuilder(1);
        collector.addPath(shape);
        return collector.build();
    }

    private static List<Shape2> shapes(Geometry geometry) {
        List<Shape2> result = new ArrayList<>();
        geometry.forEachShape(result::add);
        return result;
    }

    /**
     * Lays the vertices out as x0, y0, x1, y1 and so on, so they can be compared with the expected
     * arrays.
     */
    private static double[] coords(Shape2 shape) {
        double[] xy = new double[2 * shape.size()];
        for (int i = 0; i < shape.size(); i++) {
            xy[2 * i] = shape.getX(i);
            xy[2 * i + 1] = shape.getY(i);
        }
        return xy;
    }
}
