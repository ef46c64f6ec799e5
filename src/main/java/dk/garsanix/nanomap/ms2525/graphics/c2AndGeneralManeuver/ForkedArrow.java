package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

/**
 * Draws a forked arrow geometry.
 *
 */
public class ForkedArrow
{
    private ParametricPath leadInPath;
    private ParametricPath leadOutPath;
    private ParametricPath rightBranchPath;
    private ParametricPath leftCirclePath;
    private ParametricPath rightCirclePath;
    private ParametricPath bodyPath;

    /**
     * Needs three points. points[0] is the shared origin, and points[1] and points[2] are the
     * branch ends. Any further points are ignored.
     */
    public static ForkedArrow create(ScoreCalculator calculator, Point... points)
    {
        if (points == null || points.length < 3)
            return null;
        return new ForkedArrow(calculator, points);
    }
    
    // constructor args not null
    private ForkedArrow(ScoreCalculator calculator, Point... points) 
    {
        double width = calculator.evaluate(points);
        // 1. base line through points[0] and points[1]
        GeodesicLine line = GeodesicLine.createLine(points[0], points[1]);
        // 2. right branch is through points[0] and points[2]
        rightBranchPath = GeodesicLine.createLine(points[0], points[2]);
        // 3. left corner path at points[1], 60 deg, half width
        leftCirclePath = SymbolGeometry.cornerPath(
                points[1], points[0], 60, width / 2);
        // 4. right corner path at points[2], 60 deg, half width
        rightCirclePath = SymbolGeometry.cornerPath(
                points[2], points[0], 60, width / 2);
        // 5. shaft along the base line
        GeodesicLine line2 = line;
        // coords for shaft parallelogram
        double ds = 0.1;
        // y = 0 keeps point and point4 on the base line. point2 and point3 are offset x / 2 at
        // azimuth 90. For width 400, x is 200 and the offset is 100.
        double y = 0;
        double x = width / 2;
        double azimuth = 90;
        // ds = 0.1 trims a tenth off each end of the shaft. The lead-in and lead-out lines fill
        // those gaps, so changing ds moves both.
        Point point = line2.getPoint(ds, y, 0); // start of shaft
        Point point2 = line2.getPoint(ds, x / 2, azimuth);
        Point point3 = line2.getPoint(1 - ds, x / 2, azimuth); // end of shaft
        Point point4 = line2.getPoint(1 - ds, y, 0);
        // The four points form an open shape that leaves the base line, runs beside it and
        // returns. It is not closed.
        bodyPath = GeodesicLine.createCurve(new Point[]{ point, point2, point3, point4});
        // 6. leadinpath begins at points[0] and ends 1/10 along the line
        ParametricPath leadInPath = GeodesicLine.createMultiLine(new Point[] { 
                points[0], point});
        this.leadInPath = leadInPath;
        // 7. leadoutpath begins 9/10 along the line and ends at points[1]
        ParametricPath leadOutPath = GeodesicLine.createMultiLine(new Point[] { 
                point4, points[1]});
        this.leadOutPath = leadOutPath;
    }

    public ParametricPath getLeadInPath()
    {
        return leadInPath;
    }

    public ParametricPath getLeadOutPath()
    {
        return leadOutPath;
    }

    public ParametricPath getRightBranchPath()
    {
        return rightBranchPath;
    }

    public ParametricPath getLeftCirclePath()
    {
        return leftCirclePath;
    }

    public ParametricPath getRightCirclePath()
    {
        return rightCirclePath;
    }

    public ParametricPath getBodyPath()
    {
        return bodyPath;
    }

}
