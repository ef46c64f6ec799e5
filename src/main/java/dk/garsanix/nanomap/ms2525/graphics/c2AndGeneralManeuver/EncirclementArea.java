/*
 * Builds two paths from the input points: a closed six-corner outline placed on the first two
 * points and sized by the calculator's width, and a polyline through every point that begins at
 * the outline's first corner. visitPaths hands over the line first, then the area.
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
 * Draws Encirclement Area 
 *
 */
public class EncirclementArea implements PathSource {
    private ParametricPath linePath;
    private ParametricPath areaPath;

    public static EncirclementArea create(ScoreCalculator calculator, Point... points) {
        // The constructor reads points[0] and points[1], so fewer than two points yields null
        // instead of an exception.
        if (points == null || points.length < 2)
            return null;
        return new EncirclementArea(calculator, points);
    }
    
    private EncirclementArea(ScoreCalculator calculator, Point... points) {
        // The width comes from all the points, not only the two that place the outline.
        double width = calculator.evaluate(points);
        Point[] corners = SymbolGeometry.sixPointCorners(points[0], points[1], 60.0,
                width, 0.7);
        // Repeating corners[0] at the end closes the ring; the indexing needs sixPointCorners to
        // return at least six points.
        areaPath = GeodesicLine.createMultiLine(new Point[] { corners[0], corners[1], corners[2],
                corners[3], corners[4], corners[5], corners[0] });
        // the line starts at the first corner of the area
        points[0] = corners[0];
        // The line is built after corners[0] is written into points[0], so it runs from the
        // outline's corner. Because a varargs call can pass an existing array, a caller who passed
        // an array sees its first element replaced.
        linePath = GeodesicLine.createMultiLine(points);
    }

    public ParametricPath getLinePath() {
        return linePath;
    }

    public ParametricPath getAreaPath() {
        return areaPath;
    }

    public void visitPaths(ItemConsumer<ParametricPath> pathConsumer) {
        pathConsumer.accept(linePath);
        pathConsumer.accept(areaPath);
    }

}
