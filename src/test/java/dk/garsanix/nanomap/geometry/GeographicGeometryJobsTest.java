/*
 * Builds geographic geometries from x, y degree coordinates and checks their bounds, point hits,
 * shortest distances and sizes in metres, keeping to inputs whose results come without outline
 * shapes. Distances along the equator are compared with DEGREE, and distances along a meridian
 * with metre-per-degree figures for the latitude concerned. Empty, single-point and zero-size
 * inputs check that the NULL, null or degenerate results are returned.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Geographic geometries with bounds and hit tests. The outline shapes of polygons, lines, circles,
 * ellipses, arcs and corridors are built in ProjectionRegistry.wgs84, which cannot initialise (its CRS code is a
 * blank string), so those bounds and hit tests stop there; the tests cover the geometries and branches that run
 * before that point.
 */
class GeographicGeometryJobsTest {

    /** One degree of arc on a sphere of the WGS84 equatorial radius. */
    private static final double DEGREE = 6378137.0 * Math.PI / 180;

    @Test
    void compositeOfPointGeometriesGivesJointBoundsAndHitsUpToTheBlankCrsStop() {
        // The joint bounds take the minimum and maximum over all parts: x from the circle's 8 to
        // the multipoint's 12, and y from 49 to 52, both ends coming from the multipoint.
        IGeometry composite = CompositeGeometry.create(
                PointGeometry.create(10, 50),
                MultipointGeometry.create(12, 49, 11, 52),
                CircleGeometry.create(new PointList(new DefaultPoint(8, 51))));

        assertArrayEquals(new double[] {8, 49, 12, 52}, corners(composite.getGeoBounds()), 0);
        // The zero-radius circle contains its centre, but the point geometry at (10, 50) reports
        // no hit even on its own position.
        assertTrue(composite.containsPoint(8, 51), "the centre of the zero-radius circle");
        assertFalse(composite.containsPoint(10, 50), "a point geometry contains nothing");
    }

    @Test
    void polygonIsStoredCounterClockwiseKeepingItsFirstPoint() {
        Point a = new DefaultPoint(0, 0);
        Point b = new DefaultPoint(0, 1);
        Point c = new DefaultPoint(1, 1);
        Point d = new DefaultPoint(1, 0);

        // a, b, c, d runs up, right, then down, which is clockwise; both inputs must be stored as
        // a, d, c, b, so reversing keeps a as the first point.
        PolygonGeometry clockwise = PolygonGeometry.create(a, b, c, d);
        PolygonGeometry counterClockwise = PolygonGeometry.create(a, d, c, b);

        assertArrayEquals(new Point[] {a, d, c, b}, clockwise.getPoints().toArray());
        assertArrayEquals(new Point[] {a, d, c, b}, counterClockwise.getPoints().toArray());
    }

    @Test
    void emptyAndSinglePointInputsGiveTheNullOrDegenerateGeometries() {
        Point p = new DefaultPoint(3, 4);

        // Empty input gives the shared NULL instances for polygons and polylines, and null for a
        // corridor; an arrow of width 0 is null too.
        assertSame(PolygonGeometry.NULL, PolygonGeometry.create(new PointList()));
        assertSame(PolylineGeometry.NULL, PolylineGeometry.create(new Point[0]));
        assertNull(CorridorGeometry.create(100, new PointList()));
        assertNull(ArrowGeometry2.create(0, p, new DefaultPoint(4, 4)), "no width");
        // A one-point polygon uses the point object itself as its bounds and contains nothing, not
        // even that point.
        PolygonGeometry single = PolygonGeometry.create(p);
        assertSame(p, single.getGeoBounds());
        assertFalse(single.containsPoint(3, 4));
    }

    @Test
    void zeroAxisEllipseAndZeroRadiusCircleContainOnlyTheirCentre() {
        Point centre = new DefaultPoint(5, 5);
        // A minor axis of 0 collapses the ellipse, so its bounds is the centre and only the exact
        // centre is a hit; a circle from its centre to its centre has radius 0 and behaves the
        // same way.
        EllipseGeometry flat = EllipseGeometry.create(centre, 1000, 0, 30);
        CircleGeometry dot = CircleGeometry.create(centre, centre);

        assertSame(centre, flat.getGeoBounds());
        assertTrue(flat.containsPoint(5, 5));
        assertFalse(flat.containsPoint(5, 5.001));
        assertEquals(0, dot.getRadius(), 0);
        assertSame(centre, dot.getGeoBounds());
        assertTrue(dot.containsPoint(centre));
        assertFalse(dot.containsPoint(5.001, 5));
    }

    @Test
    void circleFromRadiusMeasuresTheSameRadiusBack() {
        CircleGeometry circle = CircleGeometry.create(1000, new DefaultPoint(10, 50));

        assertEquals(1000, circle.getRadius(), 1e-3);
        // The periphery point lies due north, 1000 m / 111229 m per degree ≈ 0.009 degrees above
        // 50.
        assertEquals(50 + 1000 / 111229.0, circle.getPeripheryPoint().getY(), 1e-5, "due north");
    }

    @Test
    void ellipseTakesItsAxesAndRotationFromThePerimeterPoints() {
        // The first perimeter point lies one degree along the equator and the second half a degree
        // north, so the major axis is DEGREE, the rotation 90, and the minor axis half of the
        // 110574.4 m meridian degree at the equator.
        EllipseGeometry ellipse = EllipseGeometry.create(new DefaultPoint(0, 0), new DefaultPoint(1, 0),
                new DefaultPoint(0, 0.5));

        assertEquals(DEGREE, ellipse.getSemiMajorAxis(), 0.01, "along the equator");
        assertEquals(90, ellipse.getRotation(), 1e-9);
        assertEquals(0.5 * 110574.4, ellipse.getSemiMinorAxis(), 1, "half a degree of meridian");
    }

    @Test
    void shortestDistanceToARouteOrLineIsMeasuredToItsNearestSegment() {
        PolylineGeometry line = PolylineGeometry.create(0, 0, 10, 0, 10, 10);
        RouteGeometry route = RouteGeometry.create(new RoutePoint(0, 0), new RoutePoint(10, 0));

        // (5, 1) lies one degree north of the first segment's equator span.
        assertEquals(DEGREE, line.getShortestDistance(new DefaultPoint(5, 1)), 0.5);
        // across to the meridian of the second segment: asin(sin 1° cos 5°) on the sphere
        double toMeridian = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(1)) * Math.cos(Math.toRadians(5))));
        assertEquals(toMeridian * DEGREE, line.getShortestDistance(new DefaultPoint(11, 5)), 0.5, "to the second segment");
        assertEquals(DEGREE, route.getShortestDistance(new DefaultPoint(5, -1)), 0.5);
        // A route with no points gives NaN rather than a distance.
        assertTrue(Double.isNaN(RouteGeometry.create().getShortestDistance(new DefaultPoint(0, 0))));
    }

    @Test
    void rectangleFromTwoPointsConvertsItsDegreeSizeToMetres() {
        // Corners (0, 0) and (2, 1) give a width of two equator degrees and a length of one
        // meridian degree at the equator.
        RectangleGeometry rect = RectangleGeometry.create(new PointList(0, 0, 2, 1));

        assertEquals(2 * DEGREE, rect.getWidth(), 1e-3, "two degrees along the equator");
        assertEquals(110574.4, rect.getLength(), 1, "one degree of meridian");
        assertEquals(0, rect.getGeoBounds().getMinX(), 0);
        // Even a corner point of the rectangle is not reported as contained.
        assertFalse(rect.containsPoint(0, 0));
    }

    private static double[] corners(BoundingBox box) {
        return new double[] {box.getMinX(), box.getMinY(), box.getMaxX(), box.getMaxY()};
    }
}
