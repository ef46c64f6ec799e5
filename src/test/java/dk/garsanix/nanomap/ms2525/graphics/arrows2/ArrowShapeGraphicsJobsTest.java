package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.CorridorGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometry;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static dk.garsanix.nanomap.ms2525.graphics.GraphicChecks.*;

/**
 * Arrow heads, chevrons, sectors and polyline arrows (folder arrows2) built from anchor points and
 * from user geometries.
 */
class ArrowShapeGraphicsJobsTest {

    private static final Point P0 = new DefaultPoint(10.0, 55.0);
    private static final Point P1 = new DefaultPoint(10.1, 55.0);
    private static final Point P2 = new DefaultPoint(10.05, 55.05);
    private static final Point P3 = new DefaultPoint(10.2, 55.1);

    @Test
    void arrowShapesHandTheirPathsToVisitPaths() {
        // A sector round P0 through P1: 25 arcs, a tick after each arc but the last, and a vee.
        List<ParametricPath> sector = paths(SectorShape.fromPoints(P0, P1));
        assertEquals(25 + 24 + 1, sector.size());
        double radius = dist(P0, P1);
        for (int i = 0; i < 25; i++) {
            assertEquals(radius, dist(P0, PathUtils.startPoint(sector.get(i))), 0.5);
            assertEquals(radius, dist(P0, PathUtils.endPoint(sector.get(i))), 0.5);
        }
        // Each tick runs towards the centre from an arc end by 0.2 of the radius.
        ParametricPath tick = sector.get(25);
        assertEquals(0, dist(PathUtils.endPoint(sector.get(0)), PathUtils.startPoint(tick)), 0.01);
        assertEquals(0.8 * radius, dist(P0, PathUtils.endPoint(tick)), 1.0);

        // A chevron through its vertex P2; the outline points beside P2 lie half the P0-P1
        // distance from it.
        ChevronMarker chevron = ChevronMarker.create(fixed(100), P0, P1, P2);
        List<ParametricPath> chevronPaths = paths(chevron);
        assertEquals(Arrays.asList(chevron.getBody(), chevron.getLeftWing(), chevron.getRightWing()), chevronPaths);
        ParametricPath body = chevronPaths.get(0);
        assertEquals(0, dist(P2, PathUtils.pointAt(body, 2)), 0.01);
        assertEquals(radius / 2, dist(P2, PathUtils.pointAt(body, 1)), 1.0);
        assertEquals(radius / 2, dist(P2, PathUtils.pointAt(body, 3)), 1.0);

        // A polyline arrow runs through every anchor point, and its wings sit at P0.
        PolylineArrow polyline = PolylineArrow.create(fixed(100), P0, P1, P2, P3);
        List<ParametricPath> polylinePaths = paths(polyline);
        assertEquals(Arrays.asList(polyline.getPolylinePath(), polyline.getArcPath()), polylinePaths);
        ParametricPath line = polylinePaths.get(0);
        assertEquals(0, dist(P0, PathUtils.startPoint(line)), 0.01);
        assertEquals(0, dist(P3, PathUtils.endPoint(line)), 0.01);
        // Eleven ties inside each of the three segments, plus the four anchor points.
        assertEquals(3 * 11 + 4, line.getTies().size());
        assertEquals(0, dist(P0, PathUtils.pointAt(polylinePaths.get(1), 1)), 0.01);
        assertEquals(200, dist(P0, PathUtils.startPoint(polylinePaths.get(1))), 0.5);
    }

    @Test
    void arrowShapesFromUserGeometryAndNullForOtherKinds() {
        // A circle gives the sector round its centre through its rim point.
        List<ParametricPath> fromCircle = paths(SectorShape.fromGeometry(CircleGeometry.create(P0, P1)));
        List<ParametricPath> fromPoints = paths(SectorShape.fromPoints(P0, P1));
        assertEquals(fromPoints.size(), fromCircle.size());
        assertEquals(0, dist(PathUtils.startPoint(fromPoints.get(0)), PathUtils.startPoint(fromCircle.get(0))), 0.5);

        // A multipoint gives the same fork arrow as its points.
        ForkArrow fork = ForkArrow.fromGeometry(MultipointGeometry.create(P0, P1, P2));
        ForkArrow forkFromPoints = ForkArrow.fromPoints(ScoreCalculator.defaultInstance, P0, P1, P2);
        assertEquals(0, dist(PathUtils.endPoint(forkFromPoints.getSecondPath()), PathUtils.endPoint(fork.getSecondPath())), 0.01);
        assertEquals(0, dist(PathUtils.startPoint(forkFromPoints.getTailPath()), PathUtils.startPoint(fork.getTailPath())), 0.01);

        CorridorGeometry corridor = CorridorGeometry.create(100, new PointList(new Point[] { P0, P1 }));
        assertNull(SectorShape.fromGeometry(corridor));
        assertNull(ForkArrow.fromGeometry(CircleGeometry.create(P0, P1)));
        assertNull(PolylineArrow.create(CircleGeometry.create(P0, P1)));
        assertNull(ForkArrow.fromPoints(ScoreCalculator.defaultInstance, P0, P1));
    }
}
