package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws Sine Double Line geometry, which consists of two sine-shaped parametric paths,
 * offset to either side of the line between the first two points.
 */

public class SineDoubleLine implements PathSource {
    private List<ParametricPath> paths;
    
    // shared flag read and toggled by the maneuver geometries
    public static boolean flipped;
    public static boolean breakLoops;

    /**
     * Only an AbstractMultipointGeometry yields a line. Any other geometry, or null, returns null.
     */
    public static SineDoubleLine create(IGeometry geometry) {
        if (geometry instanceof AbstractMultipointGeometry)
            return create(((AbstractMultipointGeometry) geometry).getPoints());
        return null;
    }
    
    public static SineDoubleLine create(PointList points) {
        if (points == null || points.length() < 3)
            return null;
        // Only the first three points are used. The third is not a vertex; it sets the offset
        // width.
        return new SineDoubleLine(points.get(0), points.get(1), points.get(2));
    }
    
    // preconds: points is not null
    private SineDoubleLine(Point start, Point end, Point closestPoint) {
        paths = new ArrayList<ParametricPath>();
        // Both lines are offset by the distance of closestPoint from the start-end geodesic, one
        // on each side.
        double width = ReferenceEllipsoid.WGS_1984.closestDistanceToGeodesic(start, end, closestPoint, false);
        // Calculate displacement in meters as one fiftieth of the
        // geodesic distance start->end
        double lengthM = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(start, end, null)[ReferenceEllipsoid.DISTANCE];
        // For example, a 5000 m line gives a 100 m wave amplitude.
        double displacement = lengthM / 50.0;
        // add two parametric paths
        paths.add(GeodesicPath.createWithProfile(start, end, new NegativeSineFunction(this, width, displacement)));
        // The negative side is added first, so consumers receive it before the positive side.
        paths.add(GeodesicPath.createWithProfile(start, end, new SineFunction(this, width, displacement)));
    }

    public void visitPaths(ItemConsumer<ParametricPath> pathConsumer) {
        PathCollections.addAll(paths, pathConsumer);
    }

}
