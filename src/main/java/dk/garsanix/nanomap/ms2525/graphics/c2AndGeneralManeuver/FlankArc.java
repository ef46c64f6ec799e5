/*
 * Builds a polyline through all the input points and a three-point arc taken from the corner
 * points around the first two of them. The arc's size comes from a width the calculator evaluates
 * over every point. visitPaths hands over the line before the arc.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * Draws Flanking Arc arrow geometry.
 *
 */
public class FlankArc implements PathSource {
    private ParametricPath linePath;
    private ParametricPath arcPath;

    public static FlankArc create(ScoreCalculator calculator, Point... points) {
        // The constructor reads points[0] and points[1], so fewer than two points yields null.
        if (points == null || points.length < 2)
            return null;
        return new FlankArc(calculator, points);
    }

    private FlankArc(ScoreCalculator calculator, Point... points) {
        double width = calculator.evaluate(points);
        // The points are passed in order points[0], points[1], with a 60 degree angle and the
        // evaluated width.
        Point[] corners = SymbolGeometry.cornerPoints(points[0], points[1], 60.0,
                width);
        // Only corners 1 to 3 form the arc, so cornerPoints must return at least four points;
        // corners[0] is not drawn.
        arcPath = GeodesicLine.createMultiLine(new Point[] { corners[1], corners[2],
                corners[3] });
        linePath = GeodesicLine.createMultiLine(points);
    }

    public ParametricPath getLinePath() {
        return linePath;
    }

    public ParametricPath getArcPath() {
        return arcPath;
    }

    public void visitPaths(ItemConsumer<ParametricPath> pathConsumer) {
        pathConsumer.accept(linePath);
        pathConsumer.accept(arcPath);
    }

}
