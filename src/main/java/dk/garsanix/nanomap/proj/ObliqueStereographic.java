/*
 * Projects around an origin. The constructor derives the authalic radius, the origin's authalic
 * latitude and the scale term d from the ellipsoid, and both directions share them. Forward, each
 * latitude becomes an authalic latitude through q, and the point's angular distance from the
 * origin on the authalic sphere sets its distance from the false origin. Inverse, that distance
 * gives the angular distance c, from which the authalic latitude and the longitude follow. A
 * series then turns the authalic latitude back into a geodetic one. The origin maps exactly to the
 * false easting and northing.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.CoordinateOperation;

/**
 * Oblique azimuthal projection on the ellipsoid about an origin, with false easting and
 * northing. The registry builds it for EPSG:3035 with that CRS's parameters, so it projects
 * with the Lambert azimuthal equal-area formulas (EPSG method 9820), through the authalic
 * latitude.
 */
class ObliqueStereographic extends Projection2 {

    private final double originLongitude;
    private final double originLatitude;
    private final double falseEasting;
    private final double falseNorthing;

    private final double e;
    private final double e2;
    // q at the pole, the authalic radius, the origin's authalic latitude and the scale term D
    private final double qPole;
    private final double authalicRadius;
    private final double sinBeta0, cosBeta0;
    private final double d;
    // a denominator at or below this is the antipode of the origin, or rounding next to it
    private static final double ANTIPODE_LIMIT = 1e-10;

    ObliqueStereographic(ReferenceEllipsoid ellipsoid, DatumId datumId, double originLongitude, double originLatitude,
                         double falseEasting, double falseNorthing) {
        super(ellipsoid, datumId);
        this.originLongitude = originLongitude;
        this.originLatitude = originLatitude;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        e = ellipsoid.getEccentricity();
        e2 = ellipsoid.getEccentricitySquared();
        double a = ellipsoid.getSemiMajorAxis();
        double phi0 = Math.toRadians(originLatitude);
        qPole = q(1.0);
        authalicRadius = a * Math.sqrt(qPole / 2);
        sinBeta0 = q(Math.sin(phi0)) / qPole;
        cosBeta0 = Math.sqrt(1 - sinBeta0 * sinBeta0);
        d = a * Math.cos(phi0) / Math.sqrt(1 - e2 * Math.sin(phi0) * Math.sin(phi0)) / (authalicRadius * cosBeta0);
    }

    /**
     * q is taken of a latitude's sine; its ratio to q(1), the value at the pole, is the sine of
     * the authalic latitude. This keeps sinBeta0 and every sinBeta within -1..1 up to rounding.
     */
    private double q(double sinPhi) {
        return (1 - e2) * (sinPhi / (1 - e2 * sinPhi * sinPhi)
                - Math.log((1 - e * sinPhi) / (1 + e * sinPhi)) / (2 * e));
    }

    @Override
    protected boolean isValid(double lon, double lat) {
        // everything but the antipode of the origin, where the denominator of doProject is 0
        return -90 <= lat && lat <= 90 && denominator(lon, lat) > ANTIPODE_LIMIT;
    }

    private double denominator(double lon, double lat) {
        double sinBeta = q(Math.sin(Math.toRadians(lat))) / qPole;
        // Rounding can push |sinBeta| slightly above 1 near the poles; the max keeps the square
        // root from returning NaN.
        double cosBeta = Math.sqrt(Math.max(0, 1 - sinBeta * sinBeta));
        return 1 + sinBeta0 * sinBeta + cosBeta0 * cosBeta * Math.cos(Math.toRadians(lon - originLongitude));
    }

    @Override
    protected boolean doProject(Point lonLat, MutablePoint xy) {
        double sinBeta = q(Math.sin(Math.toRadians(lonLat.getY()))) / qPole;
        double cosBeta = Math.sqrt(Math.max(0, 1 - sinBeta * sinBeta));
        double dLambda = Math.toRadians(lonLat.getX() - originLongitude);
        // Example: at the origin sinBeta = sinBeta0 and dLambda = 0, so the denominator is 1 +
        // sin² + cos² = 2, b equals the authalic radius, and both offsets are 0. At the antipode
        // the denominator falls to 0.
        double denominator = 1 + sinBeta0 * sinBeta + cosBeta0 * cosBeta * Math.cos(dLambda);
        // This is the same antipode test as in isValid, so a call that skips isValid still returns
        // false instead of dividing by a near-zero denominator.
        if (denominator <= ANTIPODE_LIMIT) {
            return false;
        }
        double b = authalicRadius * Math.sqrt(2 / denominator);
        xy.setLocation(falseEasting + b * d * cosBeta * Math.sin(dLambda),
                falseNorthing + b / d * (cosBeta0 * sinBeta - sinBeta0 * cosBeta * Math.cos(dLambda)));
        return true;
    }

    @Override
    protected boolean doUnproject(double x, double y, MutablePoint lonLat) {
        double east = x - falseEasting;
        double north = y - falseNorthing;
        // The forward formulas stretch the easting by d and shrink the northing by it, so both are
        // undone here before taking the distance.
        double rho = Math.hypot(east / d, d * north);
        // At the false origin rho is 0, and the formulas below divide by it, so the origin is
        // returned directly.
        if (rho == 0) {
            lonLat.setLocation(originLongitude, originLatitude);
            return true;
        }
        double sinHalf = rho / (2 * authalicRadius);
        // rho cannot exceed twice the authalic radius, which is the antipode's distance; a larger
        // value lies outside the projected disc.
        if (sinHalf > 1) {
            return false;
        }
        double c = 2 * Math.asin(sinHalf);
        double beta = Math.asin(Math.cos(c) * sinBeta0 + d * north * Math.sin(c) * cosBeta0 / rho);
        double lambda = Math.atan2(east * Math.sin(c), d * rho * cosBeta0 * Math.cos(c) - d * d * north * sinBeta0 * Math.sin(c));
        double e4 = e2 * e2, e6 = e4 * e2;
        // This series in e² up to e⁶ converts the authalic latitude beta to the geodetic latitude
        // phi.
        double phi = beta + (e2 / 3 + 31 * e4 / 180 + 517 * e6 / 5040) * Math.sin(2 * beta)
                + (23 * e4 / 360 + 251 * e6 / 3780) * Math.sin(4 * beta)
                + (761 * e6 / 45360) * Math.sin(6 * beta);
        lonLat.setLocation(ReferenceEllipsoid.normalizeLon(originLongitude + Math.toDegrees(lambda)), Math.toDegrees(phi));
        return true;
    }

    @Override
    public CoordinateOperation getForwardOperation() {
        // Forward operations are wrapped in OperationAdapter here, in place of the
        // PrimaryTransformAdapter of Projection2.
        return new OperationAdapter(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ObliqueStereographic that = (ObliqueStereographic) o;
        // Compares the constructor parameters; the derived constants follow from them and from the
        // ellipsoid, which super.equals compares.
        return Double.compare(that.originLongitude, originLongitude) == 0
                && Double.compare(that.originLatitude, originLatitude) == 0
                && Double.compare(that.falseEasting, falseEasting) == 0
                && Double.compare(that.falseNorthing, falseNorthing) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(originLongitude);
        result = 31 * result + Double.hashCode(originLatitude);
        result = 31 * result + Double.hashCode(falseEasting);
        result = 31 * result + Double.hashCode(falseNorthing);
        return result;
    }
}
