/*
 * Draws a polyline through all anchor points, with one triangular spike inserted at the start of
 * the first segment. The spike size comes from the calculator applied to the first two points
 * only. create returns null for non-multipoint geometry, null input or fewer than two points.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

public class ChainLine implements PathSource {
    private ParametricPath path;

    public static ChainLine create( IGeometry geometry ) {
        if( !(geometry instanceof AbstractMultipointGeometry )) return null;
        AbstractMultipointGeometry multiGeometry = (AbstractMultipointGeometry) geometry;
        PointList points = multiGeometry.getPoints();
        return create( ScoreCalculator.defaultInstance, points.toArray() );
    }

    public static ChainLine create( ScoreCalculator scoreFunc, Point ... points ) {
        if( points == null || points.length < 2 ) return null;
        return new ChainLine( scoreFunc, points );
    }

    private ChainLine( ScoreCalculator scoreFunc, Point ... points ) {
        // Only the first segment feeds the calculator, so adding more points does not change the
        // spike.
        double amplitude = scoreFunc.evaluate( new Point[]{ points[0], points[1] } );
        List<Point> chainPoints = new ArrayList<>();
        chainPoints.add( points[0] );
        GeodesicLine initLine = GeodesicLine.createLine( points[0], points[1] );
        // Parameters are fractions of the first segment: with amplitude 10 on a 100-long segment
        // the peak sits at 0.1, 20 off the axis at -90°, and the line returns to the axis at 0.2.
        // A segment shorter than 2 × amplitude pushes the return fraction past 1.0, and a
        // zero-length one divides by zero.
        chainPoints.add( initLine.getPoint( amplitude/initLine.getLength(), 2 * amplitude, -90.0 ));
        chainPoints.add( initLine.getPoint( 2 * amplitude/initLine.getLength(), 0.0, 0.0 ));
        chainPoints.add( points[1] );
        // Points from index 2 onward follow points[1] unchanged.
        for( int i = 2; i < points.length; i++ ) {
            chainPoints.add( points[i] );
        }
        this.path = GeodesicLine.createMultiLine( chainPoints );
    }

    public ParametricPath getPath() { return this.path; }

    @Override
    public void visitPaths( ItemConsumer<ParametricPath> sink ) {
        sink.accept( this.path );
    }
}
