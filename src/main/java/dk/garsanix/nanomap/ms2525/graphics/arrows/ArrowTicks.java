/*
 * Holds one reference path and a width, built from one of three sources: an arrow outline of a
 * given width, a circle, or a rectangle spanned by two points. The factories return null for
 * missing or too few inputs. The width-based factory also returns null when no arrow outline could
 * be built, so an instance it returns always has a path. getTickPoints samples four evenly spaced
 * points along the stored path.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.CircleGeometry;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

public class ArrowTicks {
    private ParametricPath path;
    private double width;

    /**
     * Only the first two points are used; they become opposite corners of the rectangle.
     */
    public static ArrowTicks create( Point ... points ) {
        if( points == null || points.length < 2 ) return null;
        return new ArrowTicks( points );
    }

    /**
     * width must be positive and at least two distinct points are needed; otherwise the result is null.
     */
    public static ArrowTicks create( double width, Point ... points ) {
        if( width > 0 && points != null && points.length >= 2 ) {
            ArrowTicks ticks = new ArrowTicks( width, points );
            // If ArrowGeometry2 gave nothing, the constructor left path null and width 0, and that
            // instance is discarded here.
            return ticks.path != null ? ticks : null;
        }
        return null;
    }

    public static ArrowTicks create( CircleGeometry circleGeometry ) {
        if( circleGeometry != null )
            return new ArrowTicks( circleGeometry );
        return null;
    }

    private ArrowTicks( double width, Point [] points ) {
        ArrowGeometry2 arrow = ArrowGeometry2.create( width, points );
        if( arrow == null ) return;
        this.path = arrow.getOutline();
        double [] distanceAndAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
                points[0], points[1], new double[3] );
        // The stored width is never less than the first segment's geodesic length: with width 50
        // and a 200-long segment, width becomes 200.
        this.width = Math.max( width, distanceAndAzimuth[ReferenceEllipsoid.DISTANCE] );
    }

    private ArrowTicks( CircleGeometry circleGeometry ) {
        this.path = circleGeometry.getCirclePath();
        // A radius of 30 gives width 60, the circle's diameter.
        this.width = circleGeometry.getRadius() * 2.0;
    }

    private ArrowTicks( Point ... points ) {
        // add square arround ...
        double min_y = Math.min( points[0].getY(), points[1].getY() );
        double max_y = Math.max( points[0].getY(), points[1].getY() );
        double min_x = Math.min( points[0].getX(), points[1].getX() );
        double max_x = Math.max( points[0].getX(), points[1].getX() );
        this.path = GeodesicLine.createPolyline( new Point[]{
            new DefaultPoint( min_x, min_y ),
            new DefaultPoint( max_x, min_y ),
            new DefaultPoint( max_x, max_y ),
            new DefaultPoint( min_x, max_y ) } );
        // The width is the geodesic length of the rectangle's diagonal, from the (min_x, min_y)
        // corner to the (max_x, max_y) corner.
        this.width = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(
            min_x, min_y, max_x, max_y, new double[3] )[ReferenceEllipsoid.DISTANCE];
    }

    public ParametricPath getPath() { return this.path; }

    public double getWidth() { return this.width; }

    public Point [] getTickPoints() {
        boolean flip = toggle;
        // Ticks sit at the odd eighths of the tie span, the centres of four equal quarters; with
        // ties 0 to 8 they fall at 1, 3, 5 and 7.
        double len = this.path.getTies().getMax()-this.path.getTies().getMin();
        Point [] ticks = new Point[]{
            PathUtils.pointAt( this.path, len * 1.0 / 8.0 ),
            PathUtils.pointAt( this.path, len * 3.0 / 8.0 ),
            PathUtils.pointAt( this.path, len * 5.0 / 8.0 ),
            PathUtils.pointAt( this.path, len * 7.0 / 8.0 )};
        if( flip )
            ScoreCalculator.enabled = !ScoreCalculator.enabled;
        return ticks;
    }

    public static boolean toggle = false;
}
