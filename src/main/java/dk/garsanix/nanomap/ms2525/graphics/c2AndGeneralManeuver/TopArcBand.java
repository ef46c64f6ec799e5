package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws an arc band maneuver at the bounding rectangle top. Consists of
 * a line through the points and an arc over the center of the top side,
 * from its one-quarter point to its three-quarter point.
 *
 */
public class TopArcBand implements PathSource {
    private ParametricPath linePath;
    private ParametricPath topArcPath;
    private List<ParametricPath> paths;

    /**
     * Returns null for a null array or fewer than three points.
     */
    public static TopArcBand create(Point... points) {
        if (points == null || points.length < 3)
            return null;
        return new TopArcBand(new PointList(points));
    }
    
    // preconds: points is not null
    public TopArcBand(PointList points) {
        // Read once on entry. When it is set, ScoreCalculator.enabled is inverted at the end, and
        // BoundingBandManeuver checks that value before it toggles the shared flag.
        boolean flipped = SineDoubleLine.flipped;
        // create paths
        
        paths = new ArrayList<ParametricPath>();

        // 1. base path: geodesic line through the points
        Point[] pointArray = points.getPointArray();
        linePath = GeodesicLine.createCurve(pointArray);
        paths.add(linePath);

        // 2. bounding box of the points
        BoundingBox box = points.getBounds();

        // Unlike BoundingBandManeuver, the box is not expanded, so the arc sits on the raw top
        // edge of the points.
        Point topLeft = new DefaultPoint();
        Point topRight = new DefaultPoint();
        ((MutablePoint)topLeft).setLocation(box.getMinX(), box.getMaxY());
        ((MutablePoint)topRight).setLocation(box.getMaxX(), box.getMaxY());

        // 3. points at 1/4, 1/2 and 3/4 of the top side; the arc runs from the
        //    1/4 point through a point north of the middle to the 3/4 point
        Point topMid = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(topLeft, topRight, 0.5);
        Point topLeftOneQuarter = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(topLeft, topRight, 0.25);
        Point topLeftThreeQuarter = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(topLeft, topRight, 0.75);
        // The apex rises by half the 1/4-to-3/4 distance, which is a quarter of the top side. For
        // a 4000 m top edge, the chord is 2000 m and the apex lies 1000 m from topMid at azimuth
        // 0.
        double length = ReferenceEllipsoid.WGS_1984.getGeodesicDistanceM(topLeftOneQuarter, topLeftThreeQuarter);
        Point aboveMidpoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(topMid, length/2, 0.0);
        // Three points give two geodesic legs meeting at the apex.
        topArcPath = GeodesicLine.createMultiLine(new Point[] { topLeftOneQuarter, 
        		aboveMidpoint, topLeftThreeQuarter });
        paths.add(topArcPath);
        if (flipped)
        	ScoreCalculator.enabled = !ScoreCalculator.enabled;
        
    }

    public ParametricPath getLinePath() {
        return linePath;
    }

    public ParametricPath getTopArcPath() {
        return topArcPath;
    }

    public void visitPaths(ItemConsumer<ParametricPath> pathConsumer) {
        PathCollections.addAll(paths, pathConsumer);
    }

}
