package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculates a full circle around a center point together with a curved arrow.
 *
 */
public class CenteredArc implements PathSource
{
    private List<ParametricPath> paths;

    /**
     * Creates an arc from the provided geometry, if possible.
     * The supplied geometry must be a multipoint geometry with at least four points.
     * Otherwise, null is returned.
     * The first four positions are considered.
     *
     * @param geometry an IGeometry with at least four points.
     * @return an arc based on the provided geometry.
     */
    public static CenteredArc fromGeometry(IGeometry geometry)
    {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipointGeometry = (AbstractMultipointGeometry) geometry;
            Point[] points = multipointGeometry.getPoints().toArray();
            return fromPoints(points);
        }
        return null;
    }

    /**
     * Creates an arc from the provided points.
     * The supplied array must have at least four points.
     * Otherwise, null is returned.
     * The first four points are the center, origin, roll point and end.
     *
     */
    public static CenteredArc fromPoints(Point...points)
    {
        if (points != null && points.length >= 4) {
            return new CenteredArc(points[0], points[1], points[2], points[3]);
        }
        return null;
    }

    /**
     * The paths are a full circle around the center through the origin,
     * a curve from origin to end whose offset at its middle equals the distance
     * of the roll point from the line between them, and wings at the end of that curve.
     * 
     * @param center -- center of the circle
     * @param origin -- start of the curve, also defining the radius of the circle
     * @param roll -- roll point, defining the bend of the curve
     * @param end -- end of the curve
     */
    private CenteredArc(Point center, Point origin, Point roll, Point end)
    {
        double[] distAz = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(center, origin, new double[2]);
        double radius = distAz[ReferenceEllipsoid.DISTANCE];

        // Signed distance of the roll point from the line origin -> end.
        double orientation = MultipointGeometrySupport.isCCWOriented(new Point[] { origin, roll, end }) ? -1.0 : 1.0;
        double distance = ReferenceEllipsoid.WGS_1984.closestDistanceToGeodesic(origin, end, roll, false);
        double offset = orientation * distance;

        // Line from roll point to origin
        GeodesicLine line = GeodesicLine.createLine(roll, origin);

        EllipsePath circle = EllipsePath.create(center, radius, 0.0, 360.0);
        GeodesicPath curve = GeodesicPath.createWithProfile(origin, end, new ParabolicOffset(this, offset));

        double endWingAngle = 135.0;
        double endWingLength = line.length() / 10.0;
        ParametricPath endWings = SymbolGeometry.endWings(curve, endWingAngle, endWingLength);

        paths = new ArrayList<ParametricPath>();
        paths.add(curve);
        paths.add(endWings);

        paths.add(circle);
    }

    /**
     * Add the arc definition to the provided sink.
     *
     * @param sink to receive this arc.
     */
    public void visitPaths(ItemConsumer<ParametricPath> sink)
    {
        PathCollections.addAll(paths, sink);
    }

}
