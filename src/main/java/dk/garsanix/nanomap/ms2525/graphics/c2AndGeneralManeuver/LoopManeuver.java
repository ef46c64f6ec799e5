package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws loop maneuver geometry. Uses DecoratorPointCollector to collect the
 * points of a single line along the symbol points.
 *
 */
public class LoopManeuver {
    private ParametricPath loopPath;

    /**
     * Returns null for a null array or fewer than three points.
     */
    public static LoopManeuver create(ScoreCalculator calculator, Point... points) {
        if (points == null || points.length < 3)
            return null;
        return new LoopManeuver(calculator, points);
    }
    
    // constructor args not null
    private LoopManeuver(ScoreCalculator calculator, Point... points) {

        // 1. support for walking along the base path
        MultipointGeometrySupport mps = MultipointGeometrySupport.createOriented(false, points);
        
        // 2. loop dimensions derived from the symbol width
        double width = calculator.evaluate(true, points);
        // With width 400, the collector gets 800 for its first size argument and 200 for each
        // half-width argument.
        double halfWidth = width / 2;
        // The collector fills this list during the walk, so the path below can only be built after
        // the walk returns.
        List<Point> pointList = new ArrayList<Point>();
        DecoratorPointCollector collector = new DecoratorPointCollector(this, 2 * width, halfWidth, halfWidth,
                pointList, halfWidth);
        
        // 3. walk along the base path, collecting the loop points
        mps.applyCorners(collector);
        
        // 4. create line through the collected points
        loopPath = GeodesicLine.createMultiLine(pointList);
    }

    // ===========================================================================
    public ParametricPath getLoopPath() {
        return loopPath;
    }

}
