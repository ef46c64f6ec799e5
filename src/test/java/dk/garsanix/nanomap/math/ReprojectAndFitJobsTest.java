package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsReprojector;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.proj.SphericalMercator;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Reproject a bounding box between two CRSs (as far as the blank CRS codes let it), and
 * fit an affine transform from control points (least squares through EJML).
 */
class ReprojectAndFitJobsTest {

    /**
     * Between two CRSs the box's edges go through ProjectionRegistry.operationBetween, and
     * ProjectionRegistry cannot initialise on its blank CRS codes; the same-CRS path runs.
     */
    @Test
    void boxReprojectedWithinOneCrsIsKeptSinceBlankCrsCodesStopTheRegistryBetweenTwo() {
        Projection webMercator = SphericalMercator.createDefault(ReferenceEllipsoid.WGS_1984, new DatumId("EPSG", "3857"));
        BoundingBox box = Envelope.createFrom(0, 0, 10, 10);

        assertSame(box, BoundsReprojector.reprojectWith(box, webMercator, webMercator));
        assertNull(BoundsReprojector.reprojectWith(null, webMercator, webMercator));
    }

    @Test
    void affineIsRecoveredFromControlPointPairs() {
        // x' = 2x - y + 10, y' = 0.5x + 3y - 4
        Affine expected = new Affine(2, 0.5, 10, -1, 3, -4);
        List<Point> pairs = Arrays.asList(
                new DefaultPoint(0, 0), expected.transform(new DefaultPoint(0, 0)),
                new DefaultPoint(10, 0), expected.transform(new DefaultPoint(10, 0)),
                new DefaultPoint(0, 10), expected.transform(new DefaultPoint(0, 10)),
                new DefaultPoint(7, 3), expected.transform(new DefaultPoint(7, 3)));

        Affine fitted = AffineFitter.affineFromPoints(pairs);

        assertNotNull(fitted);
        Point p = fitted.transform(new DefaultPoint(-3, 5));
        assertEquals(2 * -3 - 5 + 10, p.getX(), 1e-9);
        assertEquals(0.5 * -3 + 3 * 5 - 4, p.getY(), 1e-9);
    }

    @Test
    void overdeterminedFitIsTheLeastSquaresSolution() {
        // four points of the translation (x+1, y+1), one of them off by 0.4 in x: least squares
        // spreads that error over the fit instead of passing through any three points
        double[] source = {0, 0, 1, 0, 0, 1, 1, 1};
        double[] target = {1, 1, 2, 1, 1, 2, 2.4, 2};

        Affine fitted = AffineFitter.solveAffine(source, target);

        Point centre = fitted.transform(new DefaultPoint(0.5, 0.5));
        assertEquals(1.6, centre.getX(), 1e-9);
        assertEquals(1.5, centre.getY(), 1e-9);
    }

    @Test
    void fewerThanThreeControlPointsCannotBeFitted() {
        assertThrows(IllegalArgumentException.class,
                () -> AffineFitter.solveAffine(new double[] {0, 0, 1, 1}, new double[] {0, 0, 1, 1}));
        assertNull(AffineFitter.affineFromPoints(Arrays.asList(new DefaultPoint(0, 0), new DefaultPoint(1, 1))));
    }

    @Test
    void affineFittedToAnOperationOverABox() {
        Transformation scaleAndShift = Transforms.fromCoefficients(3, 0, 5, 0, -2, 7);

        Affine fitted = BoundsReprojector.fitAffine(scaleAndShift.getOperation(), Envelope.createFrom(0, 0, 4, 4));

        Point p = fitted.transform(new DefaultPoint(1, 2));
        assertEquals(8, p.getX(), 1e-9);
        assertEquals(3, p.getY(), 1e-9);
    }
}
