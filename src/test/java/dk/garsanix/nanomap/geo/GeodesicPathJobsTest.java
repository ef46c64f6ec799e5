package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geometry.CirclePath;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Geodesic paths on WGS 84 (line, polyline, ring, offset path, arc, circle and ellipse,
 * join, reverse, sub-path, intersections) and the walk along a line.
 * Expected values: Vincenty's Flinders Peak to Buninyong example, and distances and azimuths
 * measured with the ellipsoid's own geodesic inverse, which stops iterating at 1e-8 radians of
 * longitude: measured distances are good to a few centimetres and azimuths to 1e-4 degrees.
 */
class GeodesicPathJobsTest {

    private static final ReferenceEllipsoid WGS84 = ReferenceEllipsoid.WGS_1984;
    private static final Point FLINDERS_PEAK = new DefaultPoint(dms(144, 25, 29.52440), -dms(37, 57, 3.72030));
    private static final Point BUNINYONG = new DefaultPoint(dms(143, 55, 35.38390), -dms(37, 39, 10.15610));
    private static final Point A = new DefaultPoint(12, 55);
    private static final Point B = new DefaultPoint(13, 55);
    private static final Point C = new DefaultPoint(13, 56);

    private static double dms(double d, double m, double s) {
        return d + m / 60 + s / 3600;
    }

    private static double distance(Point p, Point q) {
        return WGS84.getGeodesicDistanceM(p, q);
    }

    private static double azimuth(Point p, Point q) {
        return normalize360(Math.toDegrees(WGS84.geodesicDistanceAndAzimuth(p, q, new double[3])[1]));
    }

    private static double normalize360(double degrees) {
        double d = degrees % 360;
        return d < 0 ? d + 360 : d;
    }

    private static void assertSamePoint(Point expected, Point actual, double meters) {
        assertTrue(distance(expected, actual) <= meters,
                () -> "expected " + expected.getX() + "," + expected.getY() + " got " + actual.getX() + "," + actual.getY());
    }

    @Test
    void lineFollowsTheGeodesicBetweenItsEnds() {
        GeodesicLine line = GeodesicLine.createLine(FLINDERS_PEAK, BUNINYONG);

        assertEquals(54972.271, line.getDistance(), 1e-3);
        assertEquals(dms(306, 52, 5.37), normalize360(line.getStartAzimuth()), 5e-6);
        assertEquals(0.0, line.getTies().getMin());
        assertEquals(1.0, line.getTies().getMax());
        Point quarter = PathUtils.pointAt(line, 0.25);
        assertEquals(54972.271 / 4, distance(FLINDERS_PEAK, quarter), 0.1);
        assertEquals(54972.271 * 3 / 4, distance(quarter, BUNINYONG), 0.1);
        assertSamePoint(BUNINYONG, PathUtils.endPoint(line), 1e-6);
        // the azimuth at an end is taken over a hundredth of the tie interval, close to the
        // geodesic's own azimuth there
        assertEquals(normalize360(line.getStartAzimuth()), PathUtils.startAzimuth(line), 1e-2);
        assertEquals(normalize360(line.getEndAzimuth()), PathUtils.endAzimuth(line), 1e-2);
    }

    @Test
    void multiLineOfNoPointsIsNull() {
        assertNull(GeodesicLine.createMultiLine());
        assertNull(GeodesicLine.createMultiLine(new ArrayList<Point>()));
    }

    @Test
    void polylineAndRingHaveOneTieUnitPerSegment() {
        ParametricPath polyline = GeodesicLine.createMultiLine(A, B, C);
        assertEquals(0.0, polyline.getTies().getMin());
        assertEquals(2.0, polyline.getTies().getMax());
        assertSamePoint(B, PathUtils.pointAt(polyline, 1.0), 1e-6);
        Point onSecond = PathUtils.pointAt(polyline, 1.5);
        assertEquals(distance(B, C) / 2, distance(B, onSecond), 0.1);
        assertEquals(distance(B, C) / 2, distance(onSecond, C), 0.1);
        assertSamePoint(C, PathUtils.endPoint(polyline), 1e-6);

        // a ring closes back along a third segment to its first point
        ParametricPath ring = GeodesicLine.createClosedMultiLine(A, B, C);
        assertEquals(3.0, ring.getTies().getMax());
        Point onClosing = PathUtils.pointAt(ring, 2.5);
        assertEquals(distance(C, A) / 2, distance(C, onClosing), 0.1);
        assertSamePoint(A, PathUtils.endPoint(ring), 1e-6);
    }

    @Test
    void constantWidthPathRunsBesideTheLine() {
        double startAzimuth = azimuth(A, B);
        // a positive width lies to the left, a negative one to the right
        GeodesicPath left = GeodesicPath.createConstantWidth(A, B, 1000);
        GeodesicPath right = GeodesicPath.createConstantWidth(A, B, -1000);

        Point leftStart = PathUtils.startPoint(left);
        assertEquals(1000, distance(A, leftStart), 0.1);
        assertEquals(normalize360(startAzimuth - 90), azimuth(A, leftStart), 1e-3);
        Point rightStart = PathUtils.startPoint(right);
        assertEquals(1000, distance(A, rightStart), 0.1);
        assertEquals(normalize360(startAzimuth + 90), azimuth(A, rightStart), 1e-3);
        // the base point runs along the line itself
        assertEquals(distance(A, B) / 2, distance(A, left.pointAt(0.5)), 0.1);
        assertEquals(1000, distance(left.pointAt(0.5), PathUtils.pointAt(left, 0.5)), 0.1);
    }

    @Test
    void offsetPathOfATurnMeetsInsideAndArcsAroundOutside() {
        Point start = new DefaultPoint(10, 50);
        Point corner = new DefaultPoint(11, 50);
        Point end = new DefaultPoint(11, 51);
        Point[] turn = {start, corner, end};

        // the turn is to the left, so the left offset is inside it: its two sides meet in one point
        ParametricPath inside = PathBuilder.buildOffsetPath(turn, 5000);
        assertEquals(5000, distance(start, PathUtils.startPoint(inside)), 1e-2);
        assertEquals(5000, distance(end, PathUtils.endPoint(inside)), 1e-2);
        assertEquals(270, azimuth(end, PathUtils.endPoint(inside)), 1e-2);
        // the corner turns by a little more than 90 degrees, so the joint lies a little beyond
        // the diagonal of a 5000 m square
        Point joint = PathUtils.pointAt(inside, 1.0);
        double diagonal = distance(corner, joint);
        assertTrue(diagonal > 5000 * Math.sqrt(2) && diagonal < 5000 / Math.sin(Math.toRadians(44.5)), "joint at " + diagonal);
        assertEquals(315, azimuth(corner, joint), 0.5);

        // the right offset is outside the turn: an arc of the offset's radius joins the two sides
        ParametricPath outside = PathBuilder.buildOffsetPath(turn, -5000);
        assertEquals(5000, distance(start, PathUtils.startPoint(outside)), 1e-2);
        assertEquals(90, azimuth(end, PathUtils.endPoint(outside)), 1e-2);
        IndexedAxis ties = outside.getTies();
        int onArc = 0;
        for (int i = 0; i < ties.size(); i++) {
            double d = distance(corner, PathUtils.pointAt(outside, ties.valueAt(i)));
            assertTrue(d > 4999, "tie " + i + " cuts the corner: " + d);
            if (Math.abs(d - 5000) < 1) {
                // the arc runs round the outer, south-east side of the corner
                double az = azimuth(corner, PathUtils.pointAt(outside, ties.valueAt(i)));
                assertTrue(az > 85 && az < 185, "arc point at azimuth " + az);
                onArc++;
            }
        }
        assertTrue(onArc >= 3, "points on the arc: " + onArc);
    }

    @Test
    void arcCircleAndEllipseKeepTheirRadii() {
        // a positive sweep turns counter-clockwise: from north over north-west to west
        ParametricPath arc = EllipsePath.create(A, 10000, 0, 90);
        assertEquals(10000, distance(A, PathUtils.startPoint(arc)), 0.1);
        assertEquals(0, azimuth(A, PathUtils.startPoint(arc)), 1e-4);
        assertEquals(315, azimuth(A, PathUtils.pointAt(arc, 0.5)), 1e-4);
        assertEquals(270, azimuth(A, PathUtils.endPoint(arc)), 1e-4);

        // ellipse turned by 30 degrees: the major axis along azimuth 30, the minor one along 120
        ParametricPath ellipse = EllipsePath.create(A, 20000, 10000, 30, 0, -90);
        assertEquals(20000, distance(A, PathUtils.startPoint(ellipse)), 0.1);
        assertEquals(30, azimuth(A, PathUtils.startPoint(ellipse)), 1e-4);
        assertEquals(10000, distance(A, PathUtils.endPoint(ellipse)), 0.1);
        assertEquals(120, azimuth(A, PathUtils.endPoint(ellipse)), 1e-4);

        ParametricPath circle = new CirclePath(WGS84, A, 5000);
        IndexedAxis ties = circle.getTies();
        for (int i = 0; i < ties.size(); i++) {
            assertEquals(5000, distance(A, PathUtils.pointAt(circle, ties.valueAt(i))), 0.1);
        }
        assertSamePoint(PathUtils.startPoint(circle), PathUtils.endPoint(circle), 1e-9);
    }

    @Test
    void joinedPathsContinueOneAnotherAndBridgeGaps() {
        ParametricPath joined = JoinedPath.concatenate(GeodesicLine.createLine(A, B), GeodesicLine.createLine(B, C));
        assertEquals(2.0, joined.getTies().getMax());
        assertSamePoint(B, PathUtils.pointAt(joined, 1.0), 1e-6);
        Point onSecond = PathUtils.pointAt(joined, 1.5);
        assertEquals(distance(B, C) / 2, distance(B, onSecond), 0.1);
        assertSamePoint(C, PathUtils.endPoint(joined), 1e-6);

        // a gap between the parts is bridged by a geodesic line
        Point d = new DefaultPoint(14, 56);
        ParametricPath bridged = JoinedPath.concatenate(GeodesicLine.createLine(A, B), GeodesicLine.createLine(C, d));
        assertEquals(3.0, bridged.getTies().getMax());
        assertSamePoint(B, PathUtils.pointAt(bridged, 1.0), 1e-6);
        assertSamePoint(C, PathUtils.pointAt(bridged, 2.0), 1e-6);
        assertSamePoint(d, PathUtils.endPoint(bridged), 1e-6);

        // the constructor itself joins only paths that meet
        assertThrows(IllegalArgumentException.class,
                () -> new JoinedPath(GeodesicLine.createLine(A, B), GeodesicLine.createLine(C, d)));
        assertThrows(IllegalArgumentException.class, () -> JoinedPath.concatenate());
    }

    @Test
    void reversedPathRunsBackwards() {
        ParametricPath polyline = GeodesicLine.createMultiLine(A, B, C);
        ParametricPath reversed = PathUtils.reverse(polyline);

        assertEquals(polyline.getTies().size(), reversed.getTies().size());
        assertEquals(2.0, reversed.getTies().getMax());
        assertSamePoint(C, PathUtils.startPoint(reversed), 1e-6);
        assertSamePoint(A, PathUtils.endPoint(reversed), 1e-6);
        assertSamePoint(PathUtils.pointAt(polyline, 0.3), PathUtils.pointAt(reversed, 1.7), 1e-6);
    }

    @Test
    void subPathCutsASectionKeepingInnerTies() {
        ParametricPath polyline = GeodesicLine.createMultiLine(A, B, C);
        ParametricPath sub = PathUtils.subPath(polyline, 0.5, 1.5);

        IndexedAxis ties = sub.getTies();
        assertEquals(0.5, ties.getMin());
        assertEquals(1.5, ties.getMax());
        List<Double> values = new ArrayList<Double>();
        for (int i = 0; i < ties.size(); i++) {
            values.add(ties.valueAt(i));
        }
        assertTrue(values.contains(1.0), values.toString());
        assertSamePoint(PathUtils.pointAt(polyline, 0.5), PathUtils.startPoint(sub), 1e-6);
        assertSamePoint(B, PathUtils.pointAt(sub, 1.0), 1e-6);
        assertSamePoint(PathUtils.pointAt(polyline, 1.5), PathUtils.endPoint(sub), 1e-6);
    }

    @Test
    void crossingLinesIntersectOnBoth() {
        Point sw = new DefaultPoint(10, 50), ne = new DefaultPoint(12, 52);
        Point nw = new DefaultPoint(10, 52), se = new DefaultPoint(12, 50);
        PathIntersections crossing = PathIntersections.create(GeodesicLine.createLine(sw, ne), GeodesicLine.createLine(nw, se));

        assertEquals(1, crossing.size());
        PathGap gap = crossing.get(0);
        Point junction = gap.getJunction();
        // the lines mirror each other in the middle meridian, so they cross on it, as far from
        // the start of one as from the end of the other
        assertEquals(11, junction.getX(), 1e-6);
        assertEquals(distance(sw, ne), distance(sw, junction) + distance(junction, ne), 0.5);
        assertEquals(distance(nw, se), distance(nw, junction) + distance(junction, se), 0.5);
        assertEquals(distance(sw, junction) / distance(sw, ne), gap.getLeftParam(), 1e-4);
        assertEquals(1.0, gap.getLeftParam() + gap.getRightParam(), 1e-4);
        assertTrue(gap.measureGap() < 1);

        PathIntersections apart = PathIntersections.create(GeodesicLine.createLine(sw, se), GeodesicLine.createLine(nw, ne));
        assertEquals(0, apart.size());
    }

    @Test
    void walkVisitsEvenStepsBetweenTheClippedEnds() {
        Point start = new DefaultPoint(12, 55);
        Point end = WGS84.getGeodesicPoint(start, 10000, 45);
        List<double[]> samples = new ArrayList<double[]>();
        List<Point> ends = new ArrayList<Point>();
        PathVisitor walker = new PathVisitor(1000, 0, 0) {
            @Override
            public void visitStart(Point p) {
                ends.add(p);
            }

            @Override
            public void visitSample(Point segmentStart, double distanceAlong, double azimuthDeg, double stepLength) {
                assertSame(start, segmentStart);
                samples.add(new double[] {distanceAlong, azimuthDeg, stepLength});
            }

            @Override
            public void visitEnd(Point p) {
                ends.add(p);
            }
        };

        GeodesicLine.createLine(start, end).visitSamples(1000, 1500, 2000, walker);

        assertEquals(2, ends.size());
        assertSame(start, ends.get(0));
        assertSame(end, ends.get(1));
        // 6500 m remain between the clipped ends: 6 steps, stretched to fill them
        assertEquals(6, samples.size());
        double step = 6500.0 / 6;
        for (int i = 0; i < samples.size(); i++) {
            assertEquals(1500 + step / 2 + i * step, samples.get(i)[0], 1e-2);
            assertEquals(45, normalize360(samples.get(i)[1]), 1e-4);
            assertEquals(step, samples.get(i)[2], 1e-2);
        }
    }
}
