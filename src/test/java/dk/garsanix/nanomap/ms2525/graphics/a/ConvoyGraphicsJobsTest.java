package dk.garsanix.nanomap.ms2525.graphics.a;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static dk.garsanix.nanomap.ms2525.graphics.GraphicChecks.*;

/**
 * Convoy graphics (MS2525 tactical graphics, folder a) built from anchor points and read through
 * visitPaths.
 */
class ConvoyGraphicsJobsTest {

    // 0.05 degrees of latitude north: about 5566 m
    private static final Point P0 = new DefaultPoint(10.0, 55.0);
    private static final Point P1 = new DefaultPoint(10.0, 55.05);

    @Test
    void convoyGraphicsHandTheirPathsToVisitPaths() {
        ConvoyHalted halted = ConvoyHalted.createByMS252AnchorPoint(fixed(200), P0, P1);
        List<ParametricPath> haltedPaths = paths(halted);
        assertEquals(2, haltedPaths.size());
        assertSame(halted.getBodyPath(), haltedPaths.get(0));
        assertSame(halted.getHeadPath(), haltedPaths.get(1));

        // The head is the closed triangle leftTip, P0, rightTip, leftTip; the tips lie 0.15 of the
        // axis behind P0 and 1.5 x 200 m to each side of it.
        ParametricPath head = haltedPaths.get(1);
        Point leftTip = PathUtils.pointAt(head, 0);
        Point rightTip = PathUtils.pointAt(head, 2);
        double axis = dist(P0, P1);
        assertEquals(0, dist(leftTip, PathUtils.endPoint(head)), 0.01);
        assertEquals(0, dist(P0, PathUtils.pointAt(head, 1)), 0.01);
        assertEquals(600, dist(leftTip, rightTip), 1.0);
        assertEquals(Math.hypot(0.15 * axis, 300), dist(P0, leftTip), 1.0);
        assertEquals(Math.hypot(1.15 * axis, 300), dist(P1, rightTip), 1.0);

        // The body is the outline of a 200 m corridor round P0-P1: its first point lies 200 m
        // beside P1.
        assertEquals(200, dist(P1, PathUtils.startPoint(halted.getBodyPath())), 0.5);

        ConvoyMoving moving = ConvoyMoving.createByMS252AnchorPoint(fixed(200), P0, P1);
        List<ParametricPath> movingPaths = paths(moving);
        assertEquals(1, movingPaths.size());
        assertSame(moving.getFillPath(), movingPaths.get(0));
        assertNotNull(movingPaths.get(0));
    }

    @Test
    void convoyFromUserGeometryAndNullForOtherKinds() {
        ConvoyHalted fromGeometry = ConvoyHalted.create(MultipointGeometry.create(P0, P1));
        ConvoyHalted fromPoints = ConvoyHalted.createByMS252AnchorPoint(ScoreCalculator.defaultInstance, P0, P1);
        // Both run through the default calculator, so both heads have the same corners.
        for (int i = 0; i < 4; i++) {
            assertEquals(0, dist(PathUtils.pointAt(fromPoints.getHeadPath(), i),
                    PathUtils.pointAt(fromGeometry.getHeadPath(), i)), 0.01);
        }
        assertNull(ConvoyHalted.create(CircleGeometry.create(P0, P1)));
        assertNull(ConvoyMoving.create(CircleGeometry.create(P0, P1)));
        assertNull(ConvoyHalted.createByMS252AnchorPoint(ScoreCalculator.defaultInstance, P0));
        assertNull(ConvoyMoving.createByMS252AnchorPoint(ScoreCalculator.defaultInstance, P0));
    }
}
