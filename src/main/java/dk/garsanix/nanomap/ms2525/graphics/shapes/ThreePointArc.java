package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.ArrowGeometry2;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * A line p0–p1, a parallel side offset toward p2's side, and an arc whose centre lies on that
 * side.
 */
public class ThreePointArc implements PathSource {
    private ParametricPath linePath;
    private ParametricPath sidePath;
    private ParametricPath arcPath;

    public static ThreePointArc create( Point ... points ) {
        // Exactly three points shape the arc; extra points are ignored and fewer give null.
        if( points == null || points.length < 3 )
            return null;
        else
            return new ThreePointArc( points[0], points[1], points[2] );
    }

    private ThreePointArc( Point p0, Point p1, Point p2 ) {
        // offset sets both the offset of the side path and how far the arc centre lies from the
        // midpoint of p0–p1.
        double offset = ReferenceEllipsoid.WGS_1984.closestDistanceToGeodesic( p0, p1, p2, false );
        double axisAngle = ReferenceEllipsoid.WGS_1984.getGeodesicAzimuthDegree( p0, p1 );

        ArrowGeometry2 offsets = ArrowGeometry2.create( offset, new Point[]{ p0 , p1 } );
        this.linePath = GeodesicLine.createLine( p0, p1 );

        // The orientation of p0, p1 and p2 picks the side; axisAngle is turned the same way, so
        // the centre lands beside sidePath.
        if( MultipointGeometrySupport.isCCWOriented( new Point[]{ p0, p1, p2 } )) {
            this.sidePath = offsets.getLeftOffset();
            axisAngle -= 90.0;
if( TwoPathShape.toggle ) {
  this.sidePath = offsets.getRightOffset();
  axisAngle += 180.0;
}
        }
        else {
            this.sidePath = offsets.getRightOffset();
            axisAngle += 90.0;
        }

        Point midPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint( p0, p1, 0.5 );
        // The centre is offset from the midpoint, perpendicular to the p0–p1 azimuth.
        Point centerPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint( midPoint, offset, axisAngle );
        // Parameter 1.07 runs 7% past the far end, so each arc end overshoots; with offset 100
        // each end lies about 107 from the other point.
        Point arcPoint0 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint( midPoint, centerPoint, 1.07 );
        Point arcPoint1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint( centerPoint, midPoint, 1.07 );

        this.arcPath = PathUtils.createArc( arcPoint0, arcPoint1, 8 );
    }

    public ParametricPath getLinePath() { return linePath; }

    public ParametricPath getSidePath() { return sidePath; }

    public ParametricPath getArcPath() { return this.arcPath; }

    @Override
    public void visitPaths( ItemConsumer<ParametricPath> sink ) {
        sink.accept( this.linePath );
        sink.accept( this.sidePath );
        sink.accept( this.arcPath );
    }
}
