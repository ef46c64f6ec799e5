package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static dk.garsanix.nanomap.ms2525.graphics.GraphicChecks.*;

/**
 * Fortified areas, flags, chain lines, decorated lines and offset strokes (folder shapes).
 */
class ShapeGraphicsJobsTest {

    private static final Point P0 = new DefaultPoint(10.0, 55.0);
    private static final Point P1 = new DefaultPoint(10.1, 55.0);
    private static final Point P2 = new DefaultPoint(10.05, 55.04);

    @Test
    void shapesHandTheirPathsToVisitPaths() {
        FortifiedArea fort = FortifiedArea.create(fixed(200), P0, P1, P2);
        List<ParametricPath> fortPaths = paths(fort);
        assertEquals(Arrays.asList(fort.getLeftAxis(), fort.getRightAxis(), fort.getLeftArc(), fort.getRightArc(),
                fort.getLeftEnd(), fort.getRightEnd()), fortPaths);
        // Each arc is the V whose corner is the outer end of its axis, with two equal arms.
        for (int side = 0; side < 2; side++) {
            ParametricPath axis = fortPaths.get(side);
            ParametricPath arc = fortPaths.get(2 + side);
            Point corner = PathUtils.pointAt(arc, 1);
            assertEquals(0, dist(PathUtils.endPoint(axis), corner), 0.01);
            assertEquals(dist(corner, PathUtils.startPoint(arc)), dist(corner, PathUtils.endPoint(arc)), 0.5);
        }
        // The axes end at the two outer points, whichever way round the outline runs.
        double ends = dist(PathUtils.endPoint(fortPaths.get(0)), P0) + dist(PathUtils.endPoint(fortPaths.get(1)), P0);
        assertEquals(dist(P0, P1), ends, 0.01);

        // The chain line notches out 2 x 100 m to the side 100 m after P0, and is back on the line
        // 200 m after P0.
        ChainLine chain = ChainLine.create(fixed(100), P0, P1, P2);
        ParametricPath chainPath = paths(chain).get(0);
        assertEquals(Math.hypot(100, 200), dist(P0, PathUtils.pointAt(chainPath, 1)), 0.5);
        assertEquals(200, dist(P0, PathUtils.pointAt(chainPath, 2)), 0.5);
        assertEquals(0, dist(P1, PathUtils.pointAt(chainPath, 3)), 0.01);
        assertEquals(0, dist(P2, PathUtils.endPoint(chainPath)), 0.01);

        // The flag's shell runs from the start cap's corner to the end cap's; both caps are closed.
        FlagShape flag = FlagShape.create(fixed(300), P0, P1, P2);
        List<ParametricPath> flagPaths = paths(flag);
        assertEquals(3, flagPaths.size());
        assertEquals(0, dist(PathUtils.startPoint(flag.getStartCap()), PathUtils.endPoint(flag.getStartCap())), 0.01);
        assertEquals(0, dist(PathUtils.startPoint(flag.getEndCap()), PathUtils.endPoint(flag.getEndCap())), 0.01);
        assertEquals(0, dist(PathUtils.startPoint(flag.getStartCap()), PathUtils.startPoint(flag.getPath())), 0.01);
        assertEquals(0, dist(PathUtils.startPoint(flag.getEndCap()), PathUtils.endPoint(flag.getPath())), 0.01);

        assertNull(FortifiedArea.create(fixed(200), P0, P1));
        assertNull(FlagShape.create(fixed(200), P0, P1));
    }

    @Test
    void decoratedLinesRepeatTheirPatternAlongTheLine() {
        double length = dist(P0, P1);
        // A star of two crossing lines for every full 150 m of the line.
        LineSymbol stars = LineSymbol.create(fixed(150), P0, P1);
        int count = (int) (length / 150);
        assertEquals(2 * count, stars.getLines().size());
        for (int i = 0; i < count; i += 10) {
            ParametricPath a = stars.getLines().get(2 * i);
            ParametricPath b = stars.getLines().get(2 * i + 1);
            assertEquals(0, dist(PathUtils.pointAt(a, 0.5), PathUtils.pointAt(b, 0.5)), 0.5);
        }

        // The offset stroke adds four points for every full 2 x 80 m of the line; the second is
        // pushed 80 m off the line at the middle of its step.
        OffsetStrokeLine stroke = OffsetStrokeLine.create(fixed(80), P0, P1);
        ParametricPath strokePath = stroke.getPath();
        int steps = (int) (length / 160);
        assertEquals(2 + 4 * steps, (int) strokePath.getTies().getMax() + 1);
        assertEquals(0, dist(P0, PathUtils.startPoint(strokePath)), 0.01);
        assertEquals(0, dist(P1, PathUtils.endPoint(strokePath)), 0.01);
        Point stepMiddle = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(P0, P1, 0.5 / steps);
        assertEquals(80, dist(stepMiddle, PathUtils.pointAt(strokePath, 2)), 0.5);
        assertEquals(length / steps, dist(PathUtils.pointAt(strokePath, 1), PathUtils.pointAt(strokePath, 5)), 0.5);

        assertNull(LineSymbol.create(fixed(150), P0));
        assertNull(OffsetStrokeLine.create(fixed(80), P0));
    }

    @Test
    void shapesFromUserGeometryAndNullForOtherKinds() {
        ChainLine fromGeometry = ChainLine.create(MultipointGeometry.create(P0, P1));
        ChainLine fromPoints = ChainLine.create(ScoreCalculator.defaultInstance, P0, P1);
        assertEquals(0, dist(PathUtils.pointAt(fromPoints.getPath(), 1), PathUtils.pointAt(fromGeometry.getPath(), 1)), 0.01);
        assertNull(ChainLine.create(CircleGeometry.create(P0, P1)));
        assertNull(ObstacleZone.create(CircleGeometry.create(P0, P1)));
        assertNull(LeaderLine.create(CircleGeometry.create(P0, P1)));
        // A repeated point leaves no ring to build: the symbol is null.
        assertNull(RadialSymbol.create(fixed(80), P0, P0));
    }
}
