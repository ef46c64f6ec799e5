/*
 * Builds an open polyline through all points, with a short crossbar at each end perpendicular to
 * the segment it ends. create returns null for null input or fewer than two points. The
 * constructor builds the three paths once, and visitPaths passes them in the order body, start
 * bar, end bar.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.util.ItemConsumer;

public class BarbedArrow implements PathSource {

    private ParametricPath bodyPath;
    private ParametricPath leftBarb, rightBarb;

    public static BarbedArrow create( ScoreCalculator scoreFunc, Point ... points ) {
        if( points == null || points.length < 2 ) return null;
        return new BarbedArrow( scoreFunc, points );
    }

    private BarbedArrow( ScoreCalculator scoreFunc, Point ... points ) {
        // The height is the half-length of each bar: with height 10 each bar spans 20, centred on
        // its end point.
        double height = scoreFunc.evaluate( points );

        GeodesicLine start = GeodesicLine.createLine( points[0], points[1] );
        Point startLeft = start.getPoint( 0.0, height, -90.0 );
        Point startCenter = start.getPoint( 0.0, 0.0, 0.0 );
        Point startRight = start.getPoint( 0.0, height, 90.0 );

        // All three points use parameter 0.0, so the bar lies across the first segment at
        // points[0] rather than forming a V.
        this.leftBarb = GeodesicLine.createMultiLine( new Point[]{ startRight, startCenter, startLeft } );

        // With exactly two points this is the same segment as start, so the two bars are parallel
        // and sit at opposite ends.
        GeodesicLine end = GeodesicLine.createLine( points[points.length - 2], points[points.length - 1] );
        Point endLeft = end.getPoint( 1.0, height, -90.0 );
        Point endCenter = end.getPoint( 1.0, 0.0, 0.0 );
        Point endRight = end.getPoint( 1.0, height, 90.0 );

        this.rightBarb = GeodesicLine.createMultiLine( new Point[]{ endRight, endCenter, endLeft } );
        this.bodyPath = GeodesicLine.createMultiLine( points );
    }

    public ParametricPath getBodyPath() { return this.bodyPath; }

    public ParametricPath getLeftBarb() { return this.leftBarb; }

    public ParametricPath getRightBarb() { return this.rightBarb; }

    @Override
    public void visitPaths( ItemConsumer<ParametricPath> sink ) {
        boolean toggle = ArrowTicks.toggle;
        sink.accept( this.bodyPath );
        sink.accept( this.leftBarb );
        sink.accept( this.rightBarb );
        if( ScoreCalculator.enabled )
            ArrowTicks.toggle = !toggle;
    }
}
