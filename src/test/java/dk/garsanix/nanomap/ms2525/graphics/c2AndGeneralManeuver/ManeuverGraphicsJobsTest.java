package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static dk.garsanix.nanomap.ms2525.graphics.GraphicChecks.*;

/**
 * C2 and general manoeuvre graphics (folder c2AndGeneralManeuver): attack arrows, encirclement,
 * zigzag and loop manoeuvres, boundary labels and air corridors.
 */
class ManeuverGraphicsJobsTest {

    private static final Point P0 = new DefaultPoint(10.0, 55.0);
    private static final Point P1 = new DefaultPoint(10.0, 55.1);
    private static final Point P2 = new DefaultPoint(10.15, 55.1);

    @Test
    void attackGraphicsHandTheirPathsToVisitPaths() {
        AttackArrow attack = AttackArrow.create(P0, P1, P2);
        List<ParametricPath> attackPaths = paths(attack);
        assertEquals(3, attackPaths.size());
        assertSame(attack.getShaftPath(), attackPaths.get(0));
        assertSame(attack.getBaseBarbPath(), attackPaths.get(1));
        assertSame(attack.getHeadPath(), attackPaths.get(2));
        // The head's apex lies a twentieth of P0-P1 from P0, its arms three times that long; the
        // shaft runs from the last point through P1 to the apex; the base barb's apex is P0.
        double headLine = dist(P0, P1);
        Point apex = PathUtils.pointAt(attack.getHeadPath(), 1);
        assertEquals(headLine / 20, dist(P0, apex), 0.5);
        assertEquals(3 * headLine / 20, dist(apex, PathUtils.startPoint(attack.getHeadPath())), 0.5);
        assertEquals(3 * headLine / 20, dist(apex, PathUtils.endPoint(attack.getHeadPath())), 0.5);
        assertEquals(0, dist(P2, PathUtils.startPoint(attack.getShaftPath())), 0.01);
        assertEquals(0, dist(apex, PathUtils.endPoint(attack.getShaftPath())), 0.01);
        assertEquals(0, dist(P0, PathUtils.pointAt(attack.getBaseBarbPath(), 1)), 0.01);

        // Two shaft pieces per segment round a closed bow tie, then the wings at P0.
        DirectionOfAttackAviation aviation = DirectionOfAttackAviation.createByMS252AnchorPoint(P0, P1, P2);
        List<ParametricPath> aviationPaths = paths(aviation);
        assertEquals(2 * 2 + 1 + 2, aviationPaths.size());
        ParametricPath lastPiece = aviationPaths.get(3);
        assertEquals(0, dist(P0, PathUtils.endPoint(lastPiece)), 0.01);
        ParametricPath wings = aviationPaths.get(4);
        assertEquals(0, dist(P0, PathUtils.pointAt(wings, 1)), 0.01);
        assertEquals(0.05 * headLine, dist(P0, PathUtils.startPoint(wings)), 0.5);
        ParametricPath bowTie = aviationPaths.get(5);
        assertEquals(0, dist(PathUtils.startPoint(bowTie), PathUtils.endPoint(bowTie)), 0.01);
        assertEquals(0, dist(PathUtils.endPoint(aviationPaths.get(0)), PathUtils.startPoint(bowTie)), 0.01);

        EncirclementArea area = EncirclementArea.create(fixed(300), P0, P1);
        List<ParametricPath> areaPaths = paths(area);
        assertEquals(2, areaPaths.size());
        ParametricPath outline = area.getAreaPath();
        assertEquals(0, dist(PathUtils.startPoint(outline), PathUtils.endPoint(outline)), 0.01);
        assertEquals(0, dist(PathUtils.startPoint(outline), PathUtils.startPoint(area.getLinePath())), 0.01);
    }

    @Test
    void zigzagAndLoopManoeuvresDecorateEverySegment() {
        // P0 north to P1, then east to P2: a right turn, so the points keep their order.
        double w = 300;
        ZigzagManeuver zigzag = ZigzagManeuver.create(fixed(w), P0, P1, P2);
        assertEquals(0, dist(P0, PathUtils.startPoint(zigzag.getPath())), 0.01);
        assertEquals(0, dist(P2, PathUtils.endPoint(zigzag.getPath())), 0.01);
        // One triangle for every full 2w of each segment, its base w long and its apex w from the
        // middle of the base, on the left of the line.
        int expected = (int) (dist(P0, P1) / (2 * w)) + (int) (dist(P1, P2) / (2 * w));
        assertEquals(expected, zigzag.getSegments().size());
        for (ParametricPath triangle : zigzag.getSegments()) {
            Point a = PathUtils.startPoint(triangle);
            Point b = PathUtils.endPoint(triangle);
            Point top = PathUtils.pointAt(triangle, 1);
            Point middle = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(a, b, 0.5);
            assertEquals(w, dist(a, b), 0.5);
            assertEquals(w, dist(middle, top), 0.5);
            double turn = (azimuth(middle, top) - azimuth(a, b) + 360) % 360;
            assertEquals(270, turn, 0.5);
        }

        // The loop line runs from P0 to P2 with six points for each loop of 2w.
        LoopManeuver loop = LoopManeuver.create(fixed(w), P0, P1, P2);
        ParametricPath loopPath = loop.getLoopPath();
        assertEquals(0, dist(P0, PathUtils.startPoint(loopPath)), 0.01);
        assertEquals(0, dist(P2, PathUtils.endPoint(loopPath)), 0.01);
        assertEquals(0, dist(P1, PathUtils.pointAt(loopPath, 1 + 6 * (int) (dist(P0, P1) / (2 * w)) + 1)), 0.01);

        assertNull(ZigzagManeuver.create(fixed(w), P0, P1));
        assertNull(LoopManeuver.create(fixed(w), P0, P1));
    }

    @Test
    void boundaryLabelSitsBesideTheSegmentAtHalfLength() {
        // 6.4 km east, then 11.1 km south: half the length falls in the southbound segment.
        Point east = new DefaultPoint(10.1, 55.0);
        Point south = new DefaultPoint(10.1, 54.9);
        Boundary boundary = Boundary.create(P0, east, south);
        double width = dist(east, south);
        assertEquals(width, boundary.getWidth(), 0.01);
        Point center = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(east, south, 0.5);
        // Bearing 180 lies in 0..180, so the text turns by -90.
        assertEquals(90, boundary.getTextRotation(), 0.01);
        assertEquals(width / 50, dist(center, boundary.getLeftPoint()), 0.01);
        assertEquals(90, azimuth(center, boundary.getLeftPoint()), 0.01);
        assertEquals(width / 50, dist(center, boundary.getRightPoint()), 0.01);
        assertEquals(270, azimuth(center, boundary.getRightPoint()), 0.01);

        // Drawn the other way round, the label keeps its rotation (bearing near 0 turns by +90).
        Point northish = new DefaultPoint(10.11, 55.1);
        assertEquals(Boundary.create(P0, northish).getTextRotation(),
                Boundary.create(northish, P0).getTextRotation(), 0.01);
        assertEquals(1, paths(boundary).size());
        assertNull(Boundary.create(P0));
    }

    @Test
    void airCorridorGivesSideCentreAndControlPointPaths() {
        double width = 250;
        CorridorGeometry corridor = CorridorGeometry.create(width, new PointList(new Point[] { P0, P1, P2 }));
        AirCorridor air = AirCorridor.createByCorridorGeometry(corridor);
        Point[] points = { P0, P1, P2 };

        ParametricPath[] right = air.getRightPaths();
        ParametricPath[] left = air.getLeftPaths();
        ParametricPath[] centre = air.getCenterPaths();
        ParametricPath[] control = air.getControlPointPaths();
        assertEquals(2, right.length);
        assertEquals(2, left.length);
        assertEquals(2, centre.length);
        assertEquals(3, control.length);
        for (int i = 0; i < 2; i++) {
            Point middle = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(points[i], points[i + 1], 0.5);
            // The sides run width beside the centre line, one on each side.
            assertEquals(width, dist(middle, PathUtils.pointAt(right[i], 0.5)), 0.5);
            assertEquals(width, dist(middle, PathUtils.pointAt(left[i], 0.5)), 0.5);
            assertEquals(2 * width, dist(PathUtils.pointAt(right[i], 0.5), PathUtils.pointAt(left[i], 0.5)), 1.0);
            // The centre line stops width short of both control points.
            assertEquals(width, dist(points[i], PathUtils.startPoint(centre[i])), 0.5);
            assertEquals(width, dist(points[i + 1], PathUtils.endPoint(centre[i])), 0.5);
        }
        for (int i = 0; i < 3; i++) {
            assertEquals(width, dist(points[i], PathUtils.pointAt(control[i], 0.3)), 0.5);
        }

        assertNull(AirCorridor.createByCorridorGeometry(null));
        assertNull(AirCorridor.createByCorridorGeometry(CorridorGeometry.create(0, new PointList(new Point[] { P0, P1 }))));
        assertNull(AirCorridor.createByMS252AnchorPoint(width, P0));
    }

    @Test
    void maneuverGraphicsFromUserGeometryAndNullForOtherKinds() {
        DirectionOfAttackAviation fromGeometry = DirectionOfAttackAviation.create(MultipointGeometry.create(P0, P1));
        assertEquals(0, dist(P0, PathUtils.endPoint(fromGeometry.getPaths()[1])), 0.01);
        assertNull(DirectionOfAttackAviation.create(CircleGeometry.create(P0, P1)));
        assertNull(SineDoubleLine.create(CircleGeometry.create(P0, P1)));
    }
}
