/*
 * Checks the geometry helpers behind tactical graphics on three points near 10°E 55°N, measuring
 * every result with WGS 1984 geodesic distances so that tolerances are in metres. orientedQuad and
 * lineAndArc build shapes from two ends and a guide point. DoubleArrow hands its shafts and heads
 * to visitPaths in a fixed order. ScoreCalculator.defaultInstance scores a point set by its mean
 * segment length. The transforms reorder points, or turn circles, corridors and two-point
 * multipoints into other geometries, returning other kinds of geometry as the same object.
 */
package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PolygonGeometry;
import dk.garsanix.nanomap.geometry.PolylineGeometry;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The tactical-graphic helpers of ms2525/graphics: {@link SymbolGeometry}, {@link DoubleArrow}, the geometry
 * transforms (circles and corridors to their control points among them) and {@link ScoreCalculator}.
 */
class TacticalGraphicHelpersJobsTest {

    /**
     * A and B share a parallel 0.1 degrees of longitude apart; C lies midway between them in
     * longitude and 0.05 degrees further north.
     */
    private static final Point A = new DefaultPoint(10.0, 55.0);
    private static final Point B = new DefaultPoint(10.1, 55.0);
    private static final Point C = new DefaultPoint(10.05, 55.05);

    /**
     * Element 0 of the array returned by geodesicDistanceAndAzimuth is the distance in metres; the
     * azimuth is not used here.
     */
    private static double distance(Point a, Point b) {
        return ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(a, b, new double[3])[0];
    }

    @Test
    void orientedQuadPutsOffsetPointsHalfTheEndDistanceBesideTheMiddle() {
        // The guide point C itself is the middle of the five returned points.
        Point[] quad = SymbolGeometry.orientedQuad(A, B, C);
        assertEquals(5, quad.length);
        assertSame(C, quad[2]);
        double half = distance(A, B) / 2;
        // The points on each side of C lie half the A-B distance (about 3.2 km) from it, within
        // one metre.
        assertEquals(half, distance(C, quad[1]), 1.0);
        assertEquals(half, distance(C, quad[3]), 1.0);
        // The ring must turn counterclockwise.
        assertTrue(MultipointGeometrySupport.isCCWOriented(quad));
    }

    @Test
    void lineAndArcJoinAndTheArcSpansGuideToSecondEnd() {
        // Two paths come back, the straight line first and the arc second.
        ParametricPath[] paths = SymbolGeometry.lineAndArc(A, B, C);
        assertEquals(2, paths.length);
        Point lineEnd = PathUtils.endPoint(paths[0]);
        Point arcStart = PathUtils.startPoint(paths[1]);
        // The line must end where the arc begins, so that the two draw as one stroke.
        assertEquals(0, distance(lineEnd, arcStart), 1.0);
        assertEquals(0, distance(A, PathUtils.startPoint(paths[0])), 1.0);
        // the half circle runs from the guide point to the second end (within a few metres on the ellipsoid)
        assertEquals(0, distance(B, arcStart), 5.0);
        assertEquals(0, distance(C, PathUtils.endPoint(paths[1])), 5.0);
    }

    @Test
    void doubleArrowHandsOnShaftsThenHeads() {
        // The common end C comes first, followed by the two side points A and B.
        DoubleArrow arrow = new DoubleArrow(ScoreCalculator.defaultInstance, C, A, B);
        List<ParametricPath> paths = new ArrayList<ParametricPath>();
        arrow.visitPaths(paths::add);
        assertEquals(4, paths.size());
        // Each of the four visited paths is the same object that the getters return, in the order
        // left shaft, right shaft, left head, right head.
        assertSame(arrow.getLeftArrow(), paths.get(0));
        assertSame(arrow.getRightArrow(), paths.get(1));
        assertSame(arrow.getLeftHead(), paths.get(2));
        assertSame(arrow.getRightHead(), paths.get(3));
        // each shaft runs from the common end to its side
        assertEquals(0, distance(C, PathUtils.startPoint(paths.get(0))), 1.0);
        assertEquals(0, distance(A, PathUtils.endPoint(paths.get(0))), 1.0);
        assertEquals(0, distance(B, PathUtils.endPoint(paths.get(1))), 1.0);
    }

    @Test
    void scoreIsTheMeanSegmentLengthCappedAtTenKilometres() {
        Point near = new DefaultPoint(10.0, 55.004);
        // With two points the score is the single segment, here about 445 m.
        assertEquals(distance(A, near), ScoreCalculator.defaultInstance.evaluate(A, near), 1e-6);
        // A-B is about 6.4 km, A-B-C about 5.8 km a segment on average; far points are capped
        assertEquals((distance(A, B) + distance(B, C)) / 2, ScoreCalculator.defaultInstance.evaluate(A, B, C), 1e-6);
        // The point at 11°E 56°N lies far beyond 10 km from A, so the score is exactly 10000.
        assertEquals(10000.0, ScoreCalculator.defaultInstance.evaluate(A, new DefaultPoint(11.0, 56.0)), 1e-9);
        // with overlap the closing segment counts too
        double closed = (distance(A, B) + distance(B, C) + distance(C, A)) / 3;
        assertEquals(closed, ScoreCalculator.defaultInstance.evaluate(true, A, B, C), 1e-6);
    }

    @Test
    void pointTransformsReorderAndRebuildMultipoints() {
        IGeometry abc = MultipointGeometry.create(A, B, C);
        // The identity transform returns its input object unchanged.
        assertSame(abc, new IdentityTransform().transform(abc));
        assertArrayEquals(new Point[] {C, B, A},
                ((MultipointGeometry) new ReversedPointsTransform().transform(abc)).getPoints().toArray());
        // Reversing a polyline keeps its type, not just its points.
        IGeometry line = new ReversedPointsTransform().transform(PolylineGeometry.create(A, B));
        assertInstanceOf(PolylineGeometry.class, line);
        assertArrayEquals(new Point[] {B, A}, ((PolylineGeometry) line).getPoints().toArray());
        // The triangle reorder swaps the first two points: A, B, C becomes B, A, C.
        assertArrayEquals(new Point[] {B, A, C},
                ((MultipointGeometry) new ReorderedTriangleTransform().transform(abc)).getPoints().toArray());
        // The map sends index 0 to 2 and 2 to 0; index 1 has no entry and keeps its place.
        Map<Integer, Integer> swap = new HashMap<Integer, Integer>();
        swap.put(0, 2);
        swap.put(2, 0);
        assertArrayEquals(new Point[] {C, B, A},
                ((MultipointGeometry) new PermutedPointsTransform(swap).transform(abc)).getPoints().toArray());
        // A two-point multipoint becomes a polygon whose ring has at least three points and turns
        // counterclockwise.
        IGeometry polygon = new PolygonFromMultipoint().transform(MultipointGeometry.create(A, B));
        assertInstanceOf(PolygonGeometry.class, polygon);
        Point[] ring = ((PolygonGeometry) polygon).getPoints().toArray();
        assertTrue(ring.length >= 3);
        assertTrue(MultipointGeometrySupport.isCCWOriented(ring));
    }

    @Test
    void circlesAndCorridorsBecomeMultipointsOfTheirControlPoints() {
        CircleGeometry circle = CircleGeometry.create(A, B);
        // The corridor has a width of 500 and runs through A, B and C.
        CorridorGeometry corridor = CorridorGeometry.create(500, new PointList(new Point[] {A, B, C}));

        assertArrayEquals(new Point[] {A, B},
                ((MultipointGeometry) new CircleToMultipoint().transform(circle)).getPoints().toArray());
        // Each transform converts only its own kind and hands any other geometry back as the same
        // object.
        assertSame(corridor, new CircleToMultipoint().transform(corridor));
        assertArrayEquals(new Point[] {A, B, C},
                ((MultipointGeometry) new CorridorToMultipoint().transform(corridor)).getPoints().toArray());
        assertSame(circle, new CorridorToMultipoint().transform(circle));
    }
}
