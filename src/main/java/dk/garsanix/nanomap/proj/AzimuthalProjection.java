package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.CoordinateOperation;

/**
 * Oblique orthographic azimuthal projection on the ellipsoid about an origin (EPSG method 9840):
 * the view of the near hemisphere from far above the origin. The origin's radius of curvature
 * and geocentric coordinates are in {@link ProjectionParameters}.
 */
class AzimuthalProjection extends Projection2 {

    private final double originLatitude;
    private final double originLongitude;

    // read by ProjectionParameters: the sine of the origin latitude at which the radius of
    // curvature is taken, the scale factor at the origin, and the origin latitude's sine and cosine
    final double shape;
    final double scale;
    final double sinLat, cosLat;

    private final ProjectionParameters parameters;

    AzimuthalProjection(ReferenceEllipsoid ellipsoid, DatumId datumId, double originLatitude, double originLongitude) {
        super(ellipsoid, datumId);
        this.originLatitude = originLatitude;
        this.originLongitude = originLongitude;
        sinLat = Math.sin(Math.toRadians(originLatitude));
        cosLat = Math.cos(Math.toRadians(originLatitude));
        shape = sinLat;
        scale = 1.0;
        parameters = new ProjectionParameters(this, ellipsoid, 0, 0);
    }

    // cosine of the angular distance from the origin; negative on the far hemisphere
    private double cosDistance(double lon, double lat) {
        double phi = Math.toRadians(lat);
        return sinLat * Math.sin(phi) + cosLat * Math.cos(phi) * Math.cos(Math.toRadians(lon - originLongitude));
    }

    @Override
    protected boolean isValid(double lon, double lat) {
        return cosDistance(lon, lat) >= 0;
    }

    @Override
    protected boolean doProject(Point lonLat, MutablePoint xy) {
        if (cosDistance(lonLat.getX(), lonLat.getY()) < 0) {
            return false;
        }
        double phi = Math.toRadians(lonLat.getY());
        double dLambda = Math.toRadians(lonLat.getX() - originLongitude);
        double sinPhi = Math.sin(phi);
        double cosPhi = Math.cos(phi);
        double e2 = ellipsoid.getEccentricitySquared();
        double nu = ellipsoid.radiusOfCurvature(sinPhi) * scale;
        double east = nu * cosPhi * Math.sin(dLambda);
        double north = nu * (sinPhi * cosLat - cosPhi * sinLat * Math.cos(dLambda))
                + e2 * (parameters.getNorthingCoefficient() - nu * sinPhi) * cosLat;
        xy.setLocation(parameters.getFalseEasting() + east, parameters.getFalseNorthing() + north);
        return true;
    }

    @Override
    protected boolean doUnproject(double x, double y, MutablePoint lonLat) {
        double east = (x - parameters.getFalseEasting()) / scale;
        double north = (y - parameters.getFalseNorthing()) / scale;
        // Geocentric coordinates in the frame turned to the origin's meridian: the point is the
        // origin moved by east, north and an unknown height up, which puts it on the ellipsoid.
        double a2 = parameters.getSemiMajorAxis() * parameters.getSemiMajorAxis();
        double b2 = a2 * (1 - ellipsoid.getEccentricitySquared());
        double px = parameters.getEastingCoefficient() - north * sinLat;
        double pz = parameters.getMeridianScale() + north * cosLat;
        double qa = cosLat * cosLat / a2 + sinLat * sinLat / b2;
        double qb = 2 * (px * cosLat / a2 + pz * sinLat / b2);
        double qc = (px * px + east * east) / a2 + pz * pz / b2 - 1;
        double discriminant = qb * qb - 4 * qa * qc;
        if (discriminant < 0) {
            return false;
        }
        // the larger root is the near side
        double up = (-qb + Math.sqrt(discriminant)) / (2 * qa);
        double gx = px + up * cosLat;
        double gz = pz + up * sinLat;
        double lon = originLongitude + Math.toDegrees(Math.atan2(east, gx));
        double lat = Math.toDegrees(Math.atan2(gz, Math.hypot(gx, east) * (1 - ellipsoid.getEccentricitySquared())));
        lonLat.setLocation(ReferenceEllipsoid.normalizeLon(lon), lat);
        return true;
    }

    @Override
    public CoordinateOperation getForwardOperation() {
        return new PointTransformAdapter(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AzimuthalProjection that = (AzimuthalProjection) o;
        return Double.compare(that.originLatitude, originLatitude) == 0
                && Double.compare(that.originLongitude, originLongitude) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(originLatitude);
        result = 31 * result + Double.hashCode(originLongitude);
        return result;
    }
}
