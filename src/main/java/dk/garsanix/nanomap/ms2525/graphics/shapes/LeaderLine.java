/*
 * Builds a leader from its first two points: a curved shaft from headBase to points[1], and an
 * arrowhead outline whose point is at points[0]. Points past the second are ignored. The head is
 * sized from its own length rather than from a calculated scale.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.util.ItemConsumer;

public class LeaderLine implements PathSource {
    private ParametricPath shaftPath;
    private ParametricPath headPath;

    public static LeaderLine create( IGeometry geometry ) {
        if( !(geometry instanceof AbstractMultipointGeometry )) return null;
        AbstractMultipointGeometry multiGeometry = (AbstractMultipointGeometry) geometry;
        PointList points = multiGeometry.getPoints();
        return create( ScoreCalculator.defaultInstance, points.toArray() );
    }

    /**
     * points must not be null, since only its length is checked; fewer than two points return
     * null.
     */
    public static LeaderLine create( ScoreCalculator scoreFunc, Point ... points ) {
        if( points.length >= 2 )
            return new LeaderLine( scoreFunc, points );
        return null;
    }

    private LeaderLine( ScoreCalculator scoreFunc, Point ... points ) {
        GeodesicLine initLine = GeodesicLine.createLine( points[0], points[1] );
        Point headBase = PathUtils.pointAt( initLine, 0.2 );  // 20%
        // The shaft starts at headBase rather than points[0], so it begins where the head's base
        // is.
        this.shaftPath = PathUtils.createCurve( headBase, points[1], 4 );

    	GeodesicLine axis = GeodesicLine.createLine( points[0], headBase );
        // Each side point is half the head's length off the axis at headBase, so the base is as
        // wide as the head is long; a 40-long head has a base spanning 40.
        Point leftPoint = axis.getPoint( 1.0, axis.getLength()/2, -90.0 );
        Point rightPoint = axis.getPoint( 1.0, axis.getLength()/2, 90.0 );
        // The order base, left, points[0], right outlines the head with its point at points[0] and
        // its base at headBase.
        this.headPath = GeodesicLine.createPolyline( new Point[]{ headBase, leftPoint, points[0], rightPoint } );
    }

    public ParametricPath getShaftPath() { return this.shaftPath; }

    public ParametricPath getHeadPath() { return this.headPath; }

    @Override
    public void visitPaths( ItemConsumer<ParametricPath> sink ) {
        sink.accept( this.shaftPath );
        sink.accept( this.headPath );
    }
}
