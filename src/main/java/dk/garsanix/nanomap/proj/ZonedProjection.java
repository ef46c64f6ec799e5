/*
 * Projects only points that fall in one of five fixed longitude zones, three north of the equator
 * and two south, each an OffsetTransform. Project and unproject first check that the latitude is
 * within ±89.9999, then try the zones in array order, and the first zone that accepts the point
 * supplies the result. The constructor gathers every zone's shapes, passed through a listener
 * bound to this projection, into a single multi-line outline. The static block must fill zones
 * before any instance is built, which class initialisation ensures.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.geometry2.PathCollector;
import dk.garsanix.nanomap.geometry2.PoolingGeometryFactory;

/**
 * A projection that is only valid for zones of the world. Points outside
 * of the valid zones are not projected.
 */
public class ZonedProjection extends Projection2 {
    private static double maxLat;
    private static double minLat;
    private static OffsetTransform[] zones;
    private MultiLineString layer;

    private static OffsetTransform newZone(double west, double east, boolean northern) {
        return new OffsetTransform(west, east, northern);
    }

    /**
     * Returns a closed ring of five corners as x,y pairs, first point repeated last: the equator
     * to 80N for northern zones, or to 80S otherwise.
     */
    static double[] boundaryRing(double west, double east, boolean northern) {
        if (northern) {
            return new double[] {west, 0, east, 0, east, 80, west, 80, west, 0};
        }
        return new double[] {west, 0, west, -80, east, -80, east, 0, west, 0};
    }

    ZonedProjection(ReferenceEllipsoid ellipsoid, DatumId datumId) {
        super(ellipsoid, datumId);
        // Sized for one entry per zone.
        PathCollector builder = PoolingGeometryFactory.shared().newMultiLineBuilder(zones.length);
        for (OffsetTransform zone : zones) {
            zone.getPointFilter().forEachShape(new ForwardingListener(this, builder));
        }
        layer = builder.build();
    }

    @Override
    public Geometry getShape() {
        return layer;
    }

    @Override
    protected boolean isValid(double x, double y) {
        // Checks latitude only; doProject and doUnproject can still fail when no zone accepts the
        // point.
        return minLat <= y && y <= maxLat;
    }

    @Override
    protected boolean doProject(Point point, MutablePoint projected) {
        double latitude = point.getY();
        if (minLat <= latitude && latitude <= maxLat) {
            // Order matters where zones meet, such as longitude 40 in the north: the earlier zone
            // in the array is tried first.
            for (OffsetTransform zone : zones) {
                if (zone.transformPoint(point, projected)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean doUnproject(double x, double y, MutablePoint geographic) {
        if (minLat <= y && y <= maxLat) {
            for (OffsetTransform zone : zones) {
                if (zone.inverseTransformPoint(x, y, geographic)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public double getWorldSize() {
        return 360.0;
    }

    @Override
    public String toString() {
        return datumId.toString() + label;
    }

    static {
        maxLat = 89.9999;
        minLat = -89.9999;
        // The northern zones cover 40 to 180, -40 to 40 and -180 to -40; the southern ones cover
        // -180 to 0 and 0 to 180.
        zones = new OffsetTransform[] {
            newZone(40.0, 180.0, true),
            newZone(-40.0, 40.0, true),
            newZone(-180.0, -40.0, true),
            newZone(-180.0, 0.0, false),
            newZone(0.0, 180.0, false) };
    }
    private static final String label = "".intern();
}
