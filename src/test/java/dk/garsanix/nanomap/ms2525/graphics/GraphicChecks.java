package dk.garsanix.nanomap.ms2525.graphics;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tactical-graphic tests of the graphics folders share: a fixed scale, geodesic distance and azimuth, and the
 * paths a graphic hands to visitPaths.
 */
public final class GraphicChecks {

    private GraphicChecks() {
    }

    /** A calculator that gives the same scale for every set of points. */
    public static ScoreCalculator fixed(final double scale) {
        return new ScoreCalculator(null, null) {
            @Override
            public double evaluate(boolean isOverlapping, Point... points) {
                return scale;
            }
        };
    }

    public static double dist(Point a, Point b) {
        return ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(a, b, new double[3])[0];
    }

    /** The azimuth from a to b in degrees, 0 to 360. */
    public static double azimuth(Point a, Point b) {
        double az = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(a, b, new double[3])[1]);
        return (az + 360) % 360;
    }

    public static List<ParametricPath> paths(PathSource source) {
        List<ParametricPath> paths = new ArrayList<ParametricPath>();
        source.visitPaths(paths::add);
        return paths;
    }
}
