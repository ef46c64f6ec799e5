/*
 * Checks that geodesic paths through three points become planar shapes: an open path becomes one
 * line whose vertices are the path evaluated at each of its ties, and a closed path becomes a
 * single closed ring whose bounds, point containment and signed area follow the triangle. Both
 * factory calls get null for their last two arguments, and shapes are gathered through
 * forEachShape by the shared helper.
 */
package dk.garsanix.nanomap.geo2;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.IndexedAxis;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.Shape2;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Geodesic paths as planar lines and polygon rings (the shapes behind the geometries' bounds and
 * hit tests). Only the untransformed case runs: a transform between two projections goes through
 * ProjectionRegistry, which cannot initialise on its blank CRS codes.
 */
class PathShapeJobsTest {

    /**
     * The corners, as x and y in degrees, form a right triangle with one-degree legs: A to B runs
     * one degree along x, and B to C one degree along y.
     */
    private static final Point A = new DefaultPoint(12, 55);
    private static final Point B = new DefaultPoint(13, 55);
    private static final Point C = new DefaultPoint(13, 56);

    /**
     * Keeps the shapes in the order forEachShape hands them out, because the tests index into the
     * list.
     */
    private static List<Shape2> shapesOf(Geometry geometry) {
        List<Shape2> shapes = new ArrayList<Shape2>();
        geometry.forEachShape(shapes::add);
        return shapes;
    }

    @Test
    void openPathBecomesOneLineThroughItsTies() {
        ParametricPath polyline = GeodesicLine.createMultiLine(A, B, C);
        MultiLineString lines = ShapeFactory.toMultiLineString(polyline, null, null);

        List<Shape2> shapes = shapesOf(lines);
        assertEquals(1, shapes.size());
        Shape2 line = shapes.get(0);
        // The line must have exactly one vertex per tie value, and each vertex must equal
        // PathUtils.pointAt at the matching tie to within 1e-12.
        IndexedAxis ties = polyline.getTies();
        assertEquals(ties.size(), line.size());
        for (int i = 0; i < ties.size(); i++) {
            Point p = PathUtils.pointAt(polyline, ties.valueAt(i));
            assertEquals(p.getX(), line.getX(i), 1e-12);
            assertEquals(p.getY(), line.getY(i), 1e-12);
        }
        // The last vertex is C, so the line ends at the path's final point rather than short of
        // it.
        assertEquals(13, line.getX(line.size() - 1), 1e-12);
        assertEquals(56, line.getY(line.size() - 1), 1e-12);
    }

    @Test
    void ringBecomesAClosedPolygonWithItsOrientation() {
        ParametricPath ring = GeodesicLine.createClosedMultiLine(A, B, C);
        MultiPolygon polygon = ShapeFactory.createPolygon(ring, null, null);

        List<Shape2> rings = shapesOf(polygon);
        assertEquals(1, rings.size());
        Shape2 outline = rings.get(0);
        // A delta of zero demands that the first and last vertices be identical, so the ring is
        // explicitly closed.
        assertEquals(outline.getX(0), outline.getX(outline.size() - 1), 0);
        assertEquals(outline.getY(0), outline.getY(outline.size() - 1), 0);
        // The x range 12..13 and the top at 56 come from the triangle's corners; the bottom is not
        // asserted.
        assertEquals(12, polygon.getBounds().getMinX(), 1e-9);
        assertEquals(13, polygon.getBounds().getMaxX(), 1e-9);
        assertEquals(56, polygon.getBounds().getMaxY(), 1e-9);
        // (12.8, 55.4) lies below the A–C edge, since 55.4 − 55 < 12.8 − 12, while (12.2, 55.8)
        // lies above it and so outside.
        assertTrue(polygon.contains(12.8, 55.4));
        assertFalse(polygon.contains(12.2, 55.8));

        // half a square degree, with the sign of the ring's direction
        double area = MultipointGeometrySupport.computeSignedArea(ring);
        // The magnitude is checked separately because the sign depends on the ring's direction;
        // reversing the ring must negate the area.
        assertEquals(0.5, Math.abs(area), 0.01);
        assertEquals(-area, MultipointGeometrySupport.computeSignedArea(PathUtils.reverse(ring)), 1e-9);
    }
}
