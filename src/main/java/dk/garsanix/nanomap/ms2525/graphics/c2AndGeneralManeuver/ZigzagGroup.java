/*
 * Collects zigzag paths along the polyline through the input points, using a width the calculator
 * evaluates over all of them. The list is filled once during construction, and the getter returns
 * that same list.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class ZigzagGroup{
    private List<ParametricPath> zigzagPaths;

    public static ZigzagGroup create(ScoreCalculator calculator, Point... points) {
        // Fewer than two points yields null, so the support object always gets at least one
        // segment.
        if (points == null || points.length < 2)
            return null;
        return new ZigzagGroup(calculator, points);
    }
    
    // constructor args not null
    private ZigzagGroup(ScoreCalculator calculator, Point... points) {
        // The list must exist before the collector runs, because the collector appends into it.
        zigzagPaths = new ArrayList<ParametricPath>();
        double width = calculator.evaluate(points);
        // collect the paths along the base path
        MultipointGeometrySupport mps = MultipointGeometrySupport.create(points);
        // How many paths are appended depends on the collector and on the width it is given.
        SemicircleCollector.collect(mps, width, zigzagPaths);
    }

    // ===========================================================================
    public List<ParametricPath> getZigzagPaths() {
        return zigzagPaths;
    }
}
