package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.graphics.CircleToPoints;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * Calculates the two paths of an arrow made of a 330 degree arc and an arrow head.
 * Both paths must be rendered.
 *
 */
public class CurvedArrow2 implements PathSource
{
    private ParametricPath firstPath;
    private ParametricPath secondPath;

    /**
     * Creates an arrow from the provided geometry, if possible.
     * The supplied geometry must have at least two points.
     * Otherwise, null is returned.
     * In case of a multipoint geometry, the first two positions are considered.
     * In case of a circle, the points derived from the circle are used.
     *
     * @param geometry an IGeometry with at least two points.
     * @return an arrow based on the provided geometry.
     */
    public static CurvedArrow2 fromGeometry(IGeometry geometry)
    {
        if (geometry instanceof AbstractMultipointGeometry) {
            AbstractMultipointGeometry multipointGeometry = (AbstractMultipointGeometry) geometry;
            Point[] points = multipointGeometry.getPoints().toArray();
            return fromPoints(points);
        }
        if (geometry instanceof CircleGeometry) {
            CircleGeometry circleGeometry = (CircleGeometry) geometry;
            return fromPoints(CircleToPoints.toPoints(circleGeometry));
        }
        return null;
    }

    /**
     * Creates an arrow from the provided points.
     * The supplied array must have at least two points.
     * Otherwise, null is returned.
     * The first point is the center of the arc, the second one defines its radius and direction.
     *
     */
    public static CurvedArrow2 fromPoints(Point...points)
    {
        if (points != null && points.length >= 2) {
            return new CurvedArrow2(points[0], points[1]);
        }
        return null;
    }

    /**
     * The first path is 330 degrees of an arc around the center, starting at the azimuth
     * from center to roll point plus 330 degrees.
     * The second path is the arrow head at the start of the arc.
     *
     * @param center -- centre of the arc
     * @param rollPoint -- point defining radius and azimuth of the arc
     */
    private CurvedArrow2(Point center, Point rollPoint)
    {
        double[] distAz = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(center, rollPoint, new double[2]);
        double radius = distAz[ReferenceEllipsoid.DISTANCE];

        double azimuth = distAz[ReferenceEllipsoid.START_AZIMUTH];
        double bDeg = Math.toDegrees(azimuth);
        double startDeg = 330. + bDeg;
        double sweepDeg = 330.;
        this.firstPath = EllipsePath.create(center, radius, startDeg, sweepDeg);

        double proportionalArrowLength = 0.2;
        Point arrowPoint = PathUtils.pointAt(firstPath, 0.0);
        this.secondPath = SymbolGeometry.vee(center, arrowPoint, proportionalArrowLength);
    }

    /**
     * The full arrow has two paths.
     * The first one is the arc.
     *
     * @return the first part of the arrow
     */
    public ParametricPath getFirstPath()
    {
        return this.firstPath;
    }

    /**
     * The full arrow has two paths.
     * The second one is the arrow head at the start of the arc.
     *
     * @return the second part of the arrow
     */
    public ParametricPath getSecondPath()
    {
        return this.secondPath;
    }

    /**
     * Add the arrow definition to the provided sink.
     *
     * @param sink to receive this arrow.
     */
    public void visitPaths(ItemConsumer<ParametricPath> sink)
    {
        sink.accept(firstPath);
        sink.accept(secondPath);
    }

}
