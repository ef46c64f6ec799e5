/*
 * Tests that barbed arrows, double arrows and arrow ticks built from geographic anchor points
 * return the expected paths and tick points. Each check measures geodesic distances and azimuths
 * through the statically imported dist and azimuth helpers, with tolerances of about a metre or a
 * tenth of a degree. The paths helper gives the list of paths each graphic hands over, and the
 * tests compare it in order with the graphic's getters.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static dk.garsanix.nanomap.ms2525.graphics.GraphicChecks.*;

/**
 * Arrow graphics (folder arrows) built from anchor points, and the tick positions of ArrowTicks.
 */
class ArrowGraphicsJobsTest {

    /**
     * P0 to P1 runs 0.1 degree due east along latitude 55, and P2 bends the line north-east, so
     * every graphic has two segments with a turn between them.
     */
    private static final Point P0 = new DefaultPoint(10.0, 55.0);
    private static final Point P1 = new DefaultPoint(10.1, 55.0);
    private static final Point P2 = new DefaultPoint(10.15, 55.05);

    /**
     * Folds a difference of two azimuths into -180..180. Java's % keeps the sign of the dividend,
     * so both corrections are needed: 350 and 10 give 340, which becomes -20, while 10 and 350
     * give -340, which becomes 20.
     */
    private static double angleDiff(double a, double b) {
        double d = (a - b) % 360;
        if (d > 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    @Test
    void barbedAndDoubleArrowsHandTheirPathsToVisitPaths() {
        BarbedArrow barbed = BarbedArrow.create(fixed(100), P0, P1, P2);
        List<ParametricPath> barbedPaths = paths(barbed);
        assertEquals(Arrays.asList(barbed.getBodyPath(), barbed.getLeftBarb(), barbed.getRightBarb()), barbedPaths);
        // Each barb crosses its end point, 100 m to each side, at right angles to its segment.
        ParametricPath startBarb = barbedPaths.get(1);
        assertEquals(0, dist(P0, PathUtils.pointAt(startBarb, 1)), 0.01);
        assertEquals(200, dist(PathUtils.startPoint(startBarb), PathUtils.endPoint(startBarb)), 0.5);
        // Only the right angle is checked, so Math.abs accepts the barb's start on either side of
        // the first segment.
        assertEquals(90, Math.abs(angleDiff(azimuth(P0, PathUtils.startPoint(startBarb)), azimuth(P0, P1))), 0.1);
        ParametricPath endBarb = barbedPaths.get(2);
        assertEquals(0, dist(P2, PathUtils.pointAt(endBarb, 1)), 0.01);
        assertEquals(100, dist(P2, PathUtils.endPoint(endBarb)), 0.5);
        assertEquals(0, dist(P2, PathUtils.endPoint(barbedPaths.get(0))), 0.01);

        DoubleArrow doubleArrow = DoubleArrow.create(fixed(100), P0, P1, P2);
        List<ParametricPath> doublePaths = paths(doubleArrow);
        assertEquals(Arrays.asList(doubleArrow.getPath(), doubleArrow.getStartArm(), doubleArrow.getEndArm()), doublePaths);
        // The start arm leaves P0 45 degrees left of the first segment; the end arm ends at the
        // last point P2, coming from 135 degrees right of the last segment.
        ParametricPath startArm = doublePaths.get(1);
        assertEquals(0, dist(P0, PathUtils.startPoint(startArm)), 0.01);
        assertEquals(100, dist(P0, PathUtils.endPoint(startArm)), 0.5);
        // A difference of -45 means the arm's far end lies counter-clockwise from the segment's
        // bearing, which is its left side.
        assertEquals(-45, angleDiff(azimuth(P0, PathUtils.endPoint(startArm)), azimuth(P0, P1)), 0.1);
        ParametricPath endArm = doublePaths.get(2);
        assertEquals(0, dist(P2, PathUtils.endPoint(endArm)), 0.01);
        assertEquals(100, dist(P2, PathUtils.startPoint(endArm)), 0.5);

        // A single anchor point gives no segment to draw along, so both factories return null.
        assertNull(BarbedArrow.create(fixed(100), P0));
        assertNull(DoubleArrow.create(fixed(100), P0));
    }

    @Test
    void ticksSitMidwayAlongTheSidesOfARectangle() {
        // Corners given in any order span the rectangle 10.0-10.2 E, 55.0-55.1 N.
        ArrowTicks ticks = ArrowTicks.create(new DefaultPoint(10.2, 55.1), new DefaultPoint(10.0, 55.0));
        Point[] corners = { new DefaultPoint(10.0, 55.0), new DefaultPoint(10.2, 55.0),
                new DefaultPoint(10.2, 55.1), new DefaultPoint(10.0, 55.1) };
        Point[] tickPoints = ticks.getTickPoints();
        assertEquals(4, tickPoints.length);
        for (int i = 0; i < 4; i++) {
            // The index (i + 1) % 4 wraps, so side 3 runs from corner 3 back to corner 0, and tick
            // i lies midway along the side that starts at corner i.
            Point middle = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(corners[i], corners[(i + 1) % 4], 0.5);
            assertEquals(0, dist(middle, tickPoints[i]), 0.5);
        }
        // The width equals the rectangle's diagonal, from corner 0 to corner 2.
        assertEquals(dist(corners[0], corners[2]), ticks.getWidth(), 0.01);
    }

    @Test
    void ticksOnAnOffsetCurveMarkBothSidesAndBothEnds() {
        ArrowTicks ticks = ArrowTicks.create(150, P0, P1);
        Point middle = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(P0, P1, 0.5);
        Point[] tickPoints = ticks.getTickPoints();
        // Around the outline: the middle of one side, the P0 end, the other side, the P1 end.
        assertEquals(150, dist(middle, tickPoints[0]), 0.5);
        assertEquals(0, dist(P0, tickPoints[1]), 0.5);
        assertEquals(150, dist(middle, tickPoints[2]), 0.5);
        // The two side ticks are 2 x 150 apart, which puts them on opposite sides of the line.
        assertEquals(300, dist(tickPoints[0], tickPoints[2]), 1.0);
        assertEquals(0, dist(P1, tickPoints[3]), 0.5);
        // The width is never below the length of the first segment.
        assertEquals(dist(P0, P1), ticks.getWidth(), 0.01);
        // An offset of zero gives no outline, so no ticks are built.
        assertNull(ArrowTicks.create(0, P0, P1));
    }

    @Test
    void ticksOnACircleAreAQuarterTurnApart() {
        CircleGeometry circle = CircleGeometry.create(P0, P1);
        double radius = dist(P0, P1);
        ArrowTicks ticks = ArrowTicks.create(circle);
        double[] azimuths = new double[4];
        Point[] tickPoints = ticks.getTickPoints();
        for (int i = 0; i < 4; i++) {
            assertEquals(radius, dist(P0, tickPoints[i]), 0.5);
            // Adding 360 and taking % 360 maps a bearing in -180..180 onto 0..360, for example -45
            // becomes 315. Rounding to whole degrees lets the exact array comparison below pass.
            azimuths[i] = Math.round((azimuth(P0, tickPoints[i]) + 360) % 360);
        }
        // Sorting removes the tick order from the check, so only the set of bearings must match.
        Arrays.sort(azimuths);
        assertArrayEquals(new double[] { 45, 135, 225, 315 }, azimuths);
        // The width equals the circle's diameter.
        assertEquals(2 * radius, ticks.getWidth(), 0.5);
        // The cast selects the CircleGeometry overload of create.
        assertNull(ArrowTicks.create((CircleGeometry) null));
    }
}
