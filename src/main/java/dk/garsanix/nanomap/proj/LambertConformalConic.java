/*
 * Projects between longitude/latitude in degrees and cone coordinates. The constructor precomputes
 * trigonometric values of the origin latitude and the standard parallels, then hands itself to
 * ProjectionCoefficients, whose exponent, scale factor, latitude coefficient and series terms
 * drive both directions. doProject maps a latitude to a cone radius, and a longitude offset to an
 * angle scaled by the exponent. doUnproject turns radius and angle back, then recovers latitude
 * from the conformal latitude by a series. Equality rests on the four constructor angles plus the
 * ellipsoid and datum checked by the base class.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

/**
 * Lambert conformal conic projection on the ellipsoid, with two standard parallels, given by a
 * central meridian and an origin latitude. The constants of the cone are in
 * {@link ProjectionCoefficients}.
 */
public class LambertConformalConic extends Projection2 {

    private final double centralMeridian;
    private final double originLatitude;

    // values of the origin latitude and the standard parallels, read by ProjectionCoefficients
    final double standardLat1, standardLat2;
    final double sinLat0, sinLat1, sinLat2;
    final double sinLat1Squared, sinLat2Squared;
    final double cosLat1;
    // cos(lat1) / cos(lat2)
    final double cosRatio;
    // tan(pi/4 - lat1/2)
    final double tanHalf1;
    // tan(pi/4 - lat1/2) / tan(pi/4 - lat2/2)
    final double tanHalfRatio;

    private final ProjectionCoefficients coefficients;

    LambertConformalConic(ReferenceEllipsoid ellipsoid, DatumId datumId, double centralMeridian,
                          double originLatitude, double standardLat1, double standardLat2) {
        super(ellipsoid, datumId);
        this.centralMeridian = centralMeridian;
        this.originLatitude = originLatitude;
        this.standardLat1 = standardLat1;
        this.standardLat2 = standardLat2;
        double phi1 = Math.toRadians(standardLat1);
        double phi2 = Math.toRadians(standardLat2);
        sinLat0 = Math.sin(Math.toRadians(originLatitude));
        sinLat1 = Math.sin(phi1);
        sinLat2 = Math.sin(phi2);
        sinLat1Squared = sinLat1 * sinLat1;
        sinLat2Squared = sinLat2 * sinLat2;
        cosLat1 = Math.cos(phi1);
        cosRatio = cosLat1 / Math.cos(phi2);
        tanHalf1 = Math.tan(Math.PI / 4 - phi1 / 2);
        tanHalfRatio = tanHalf1 / Math.tan(Math.PI / 4 - phi2 / 2);
        // Built last, because ProjectionCoefficients reads the package-private fields above from
        // this; created earlier, it would see them still at their default of 0.
        coefficients = new ProjectionCoefficients(this, ellipsoid);
    }

    @Override
    protected boolean isValid(double lon, double lat) {
        // the cone's apex pole is a point, the other pole lies at infinity
        return -90 < lat && lat < 90;
    }

    @Override
    protected boolean doProject(Point lonLat, MutablePoint xy) {
        double e = coefficients.getEccentricity();
        double phi = Math.toRadians(lonLat.getY());
        double es = e * Math.sin(phi);
        // t is the isometric-latitude term. At the equator sin phi is 0, so t = tan(pi/4) * 1 = 1,
        // and rho equals the scale factor for any exponent.
        double t = Math.tan(Math.PI / 4 - phi / 2) * Math.pow((1 + es) / (1 - es), e / 2);
        double n = coefficients.getExponent();
        double rho = coefficients.getScaleFactor() * Math.pow(t, n);
        // The offset from the central meridian goes through normalizeLonLenient before the
        // exponent n narrows it to the cone's angle theta.
        double theta = n * Math.toRadians(ReferenceEllipsoid.normalizeLonLenient(lonLat.getX() - centralMeridian));
        // y is measured down from getLatCoefficient, the northing of the apex, so a point with rho
        // 0 lands at (0, latCoefficient).
        xy.setLocation(rho * Math.sin(theta), coefficients.getLatCoefficient() - rho * Math.cos(theta));
        return true;
    }

    @Override
    protected boolean doUnproject(double x, double y, MutablePoint lonLat) {
        double n = coefficients.getExponent();
        // For a negative exponent the cone opens the other way; flipping the signs of rho and of
        // both atan2 arguments keeps theta and t in step with the forward formulas.
        double sign = Math.signum(n);
        double dy = coefficients.getLatCoefficient() - y;
        double rho = sign * Math.hypot(x, dy);
        double theta = Math.atan2(sign * x, sign * dy);
        // Example for a positive exponent: x = 0 and y = latCoefficient give rho 0, so t = 0, chi
        // = pi/2 and theta = 0, which unprojects to latitude 90 on the central meridian.
        double t = Math.pow(rho / coefficients.getScaleFactor(), 1 / n);
        // the conformal latitude, then the series from it to the geodetic latitude
        double chi = Math.PI / 2 - 2 * Math.atan(t);
        double s = Math.sin(chi);
        double s2 = s * s;
        double phi = chi + s * Math.cos(chi) * (coefficients.getSeriesA() + s2 * (coefficients.getSeriesB()
                + s2 * (coefficients.getSeriesC() + s2 * coefficients.getSeriesD())));
        lonLat.setLocation(ReferenceEllipsoid.normalizeLon(Math.toDegrees(theta / n) + centralMeridian), Math.toDegrees(phi));
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        LambertConformalConic that = (LambertConformalConic) o;
        // Only the constructor angles are compared; every other field is derived from them, and
        // super.equals compares the ellipsoid and datum.
        return Double.compare(that.centralMeridian, centralMeridian) == 0
                && Double.compare(that.originLatitude, originLatitude) == 0
                && Double.compare(that.standardLat1, standardLat1) == 0
                && Double.compare(that.standardLat2, standardLat2) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(centralMeridian);
        result = 31 * result + Double.hashCode(originLatitude);
        result = 31 * result + Double.hashCode(standardLat1);
        result = 31 * result + Double.hashCode(standardLat2);
        return result;
    }
}
