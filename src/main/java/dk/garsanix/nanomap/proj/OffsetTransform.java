/*
 * Projects points with a sinusoidal projection centred on the midpoint of a longitude zone and
 * limits them to the zone's boundary ring. Longitudes leave transformPoint shifted by that
 * midpoint and enter inverseTransformPoint shifted back by it, so the projection always works
 * relative to its own centre.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.TransformedPath;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.geometry.PolylinePath;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.geometry2.PoolingGeometryFactory;
import dk.garsanix.nanomap.geometry2.RingCoordinates;

/**
 *
 * Project a shifted coordinate.
 *
 */
class OffsetTransform {

    private double centralOffset;

    private SinusoidalProjection projection;

    private RingCoordinates boundary;

    private MultiLineString pointFilter;

    OffsetTransform(double westLon, double eastLon, boolean northern) {
        // For example, west 0 and east 90 give a centre of 45.
        this.centralOffset = (eastLon + westLon) / 2;
        this.projection = new SinusoidalProjection(ReferenceEllipsoid.WGS_1984, null, this.centralOffset);
        this.boundary =
                PoolingGeometryFactory.shared().lineFrom(ZonedProjection.boundaryRing(westLon, eastLon, northern));
        // The filter is the boundary ring carried through the projection's forward operation.
        this.pointFilter = ShapeFactory.create(TransformedPath.wrap(this.projection.getForwardOperation(),
                PolylinePath.fromPointSource(this.boundary)));
    }

    public MultiLineString getPointFilter() {
        return this.pointFilter;
    }

    boolean transformPoint(Point projPt, MutablePoint geoPt) {
        // Points outside the ring are rejected before projecting, leaving geoPt unchanged.
        if (!this.boundary.toRing().contains(projPt.getX(), projPt.getY()))
            return false;
        if (!this.projection.transform(projPt, geoPt))
            return false;
        geoPt.setX(geoPt.getX() + this.centralOffset);
        return true;
    }

    boolean inverseTransformPoint(double lon, double lat, MutablePoint projPt) {
        if (!this.projection.transformInverse(lon - this.centralOffset, lat, projPt))
            return false;
        // projPt is already written when the ring test fails, so a false result still leaves it
        // changed.
        return this.boundary.toRing().contains(projPt.getX(), projPt.getY());
    }
}
