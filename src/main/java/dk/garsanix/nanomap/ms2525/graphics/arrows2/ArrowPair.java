package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * Calculates the paths of an arrow through three points, with wings at its tail.
 * All paths must be rendered.
 *
 */
public class ArrowPair implements PathSource
{
    private ParametricPath tailPath;
    private ParametricPath[] paths;

    /**
     * Creates an arrow from the provided geometry, if possible.
     * The supplied geometry must be a multipoint geometry with at least three points.
     * Otherwise, null is returned.
     * The first three positions are considered.
     *
     * @param geometry an IGeometry with at least three points.
     * @return an arrow based on the provided geometry.
     */
    public static ArrowPair fromGeometry(IGeometry geometry)
    {
        if (geometry instanceof AbstractMultipointGeometry) {
            ScoreCalculator scoreCalculator = ScoreCalculator.defaultInstance;
            AbstractMultipointGeometry multipointGeometry = (AbstractMultipointGeometry) geometry;
            Point[] points = multipointGeometry.getPoints().toArray();
            return fromPoints(scoreCalculator, points);
        }
        return null;
    }

    /**
     * Creates an arrow from the provided points.
     * The supplied array must have at least three points.
     * Otherwise, null is returned.
     * The first three points are considered.
     *
     * @param scoreCalculator computes the tail width from the first two points
     * @param points the points of the arrow
     */
    public static ArrowPair fromPoints(ScoreCalculator scoreCalculator, Point... points)
    {
        if (points != null && points.length >= 3) {
            return new ArrowPair(scoreCalculator, points[0], points[1], points[2]);
        }
        return null;
    }

    /**
     * The tail wings, at 45 degrees, are sized by twice the value the calculator
     * gives for the first two points.
     *
     * @param scoreCalculator computes the tail width
     * @param startCoordinate -- first point
     * @param middleCoordinate -- second point
     * @param endCoordinate -- third point
     */
    private ArrowPair(ScoreCalculator scoreCalculator, Point startCoordinate, Point middleCoordinate, Point endCoordinate)
    {
        this.paths = SymbolGeometry.lineAndArc(startCoordinate, middleCoordinate, endCoordinate);

        double length = scoreCalculator.evaluate(new Point[] { startCoordinate, middleCoordinate });
        double tailWidth = length * 2.0;
        this.tailPath = SymbolGeometry.startWings(paths[0], 45.0, tailWidth);
    }

    /**
     * @return the first path of the arrow
     */
    public ParametricPath getFirstPath()
    {
        return this.paths[0];
    }

    /**
     * @return the second path of the arrow
     */
    public ParametricPath getSecondPath()
    {
        return paths[1];
    }

    public ParametricPath getTailPath()
    {
        return tailPath;
    }

    public void visitPaths(ItemConsumer<ParametricPath> sink)
    {
        sink.accept(paths[0]);
        sink.accept(paths[1]);
        sink.accept(tailPath);
    }

}
