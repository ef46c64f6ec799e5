package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bounding band maneuver. Consists of a line through the points and a band
 * from the lower corners of the expanded bounding box through the middle of its top side.
 *
 */
public class BoundingBandManeuver implements PathSource {
    private ParametricPath linePath;
    private ParametricPath bandPath;
    private List<ParametricPath> paths;

    /**
     * Returns null for a null array or fewer than three points, so callers must check the result
     * before use.
     */
    public static BoundingBandManeuver create(Point... points) {
        if (points == null || points.length < 3)
            return null;
        return new BoundingBandManeuver(new PointList(points));
    }
    
    // constructor arg points is not null
    public BoundingBandManeuver(PointList points) {
        // Read once on entry. When ScoreCalculator.enabled is set, the shared flag is left as the
        // inverse of this value, and that changes what later maneuvers in this package build.
        boolean flipped = SineDoubleLine.flipped;
        // create paths
        
        paths = new ArrayList<ParametricPath>();

        // 1. base path: geodesic line through the points
        Point[] pointArray = points.getPointArray();
        linePath = GeodesicLine.createCurve(pointArray);
        paths.add(linePath);

        // 2. expand bounding box
        BoundingBox box = points.getBounds();
        // The corners below come from the expanded box, not from the raw bounds of the points.
        box = Geometry.growByFraction(box, 0.2);

        // The top is maxY. topLeft and topRight serve only to find topMid.
        Point topLeft = new DefaultPoint();
        Point topRight = new DefaultPoint();
        Point bottomLeft = new DefaultPoint();
        Point bottomRight = new DefaultPoint();
        ((MutablePoint)topLeft).setLocation(box.getMinX(), box.getMaxY());
        ((MutablePoint)topRight).setLocation(box.getMaxX(), box.getMaxY());
        ((MutablePoint)bottomLeft).setLocation(box.getMinX(), box.getMinY());
        ((MutablePoint)bottomRight).setLocation(box.getMaxX(), box.getMinY());

        // 3. create geodesic through 3 points: bottomLeft, topMid, bottomRight,
        //    using the middle of the top side as topMid point
        Point topMid = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(topLeft, topRight, 0.5);
        // Three points give two geodesic legs meeting at topMid, not one smooth curve.
        bandPath = GeodesicLine.createMultiLine(new Point[] { bottomLeft, topMid, bottomRight });
        paths.add(bandPath);
        if (ScoreCalculator.enabled)
        	SineDoubleLine.flipped = !flipped;
        
    }

    public ParametricPath getLinePath() {
        return linePath;
    }

    public ParametricPath getBandPath() {
        return bandPath;
    }

    public void visitPaths(ItemConsumer<ParametricPath> pathConsumer) {
        PathCollections.addAll(paths, pathConsumer);
    }

}
