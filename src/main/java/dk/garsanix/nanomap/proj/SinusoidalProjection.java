/*
 * Implements the sinusoidal projection around a central meridian: the projected y is the latitude,
 * and the x is the longitude offset from the meridian scaled by the cosine of the latitude.
 * Latitudes are limited to ±89.9999 so the cosine used as a divisor when unprojecting never
 * reaches zero. The constructor builds the outline once, as a rectangle of longitudes around the
 * meridian, passed through an adapter over this projection.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.TransformedPath;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.geometry.PolylinePath;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.MultiLineString;

class SinusoidalProjection extends Projection2 {
    private static double maxLat;
    private static double minLat;
    private double centralMeridian;
    private MultiLineString layer;

    SinusoidalProjection(ReferenceEllipsoid ellipsoid, DatumId datumId, double centralMeridian) {
        super(ellipsoid, datumId);
        this.centralMeridian = centralMeridian;
        // Runs after the static block, so minLat and maxLat already hold ±89.9999 here.
        this.layer = ShapeFactory.fromPath(
            TransformedPath.wrap(new SecondaryTransformAdapter(this),
                PolylinePath.fromCorners(
                    -179.9999999999 + centralMeridian, minLat,
                    +180d + centralMeridian, maxLat)));
    }

    @Override
    public Geometry getShape() {
        return layer;
    }

    // valid from 90N to 90S, period 360 degrees
    @Override
    protected boolean isValid(double x, double y) {
        return minLat <= y && y <= maxLat;
    }

    @Override
    protected boolean doProject(Point geographic, MutablePoint projected) {
        double lat = geographic.getY();
        if (minLat <= lat && lat <= maxLat) {
            double x = ReferenceEllipsoid.normalizeLon(geographic.getX()-centralMeridian);
            // With central meridian 10, longitude 100 and latitude 60, the offset is 90, so x = 90
            // * 0.5 = 45 and y = 60.
            projected.setLocation(x * Math.cos(Math.toRadians(lat)), lat);
            return true;
        }
        return false;
    }

    @Override
    protected boolean doUnproject(double x, double y, MutablePoint geographic) {
        if (minLat <= y && y <= maxLat) {
            double scale = Math.cos(Math.toRadians(y));
            double newX = x / scale;
            // Rejects x values that lie outside the projected width at this latitude; with y = 60
            // and x = 45, newX = 90, which passes and becomes 100 for meridian 10.
            if (-180D <= newX && newX <= +180D) {
                newX = ReferenceEllipsoid.normalizeLon(newX + centralMeridian);
                geographic.setLocation(newX, y);
                return true;
            }
        }
        return false;
    }

    @Override
    public double getWorldSize() {
        return 360;
    }

    @Override
    public String toString() {
        return datumId.toString() + label;
    }

    static {
        maxLat = 89.9999;
        minLat = -89.9999;
    }
    private static final String label = "".intern();
}
