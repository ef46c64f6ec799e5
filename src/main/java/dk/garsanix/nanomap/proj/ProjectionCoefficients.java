/*
 * Precomputes Lambert conformal conic constants for one ellipsoid from trigonometric values held
 * by the LambertConformalConic. These are the cone exponent, a scale factor, the radius term
 * stored as latCoefficient, and four series coefficients in powers of the squared eccentricity.
 * The one-argument constructor sets the axis and eccentricity to -1 and leaves every other value
 * at zero.
 */
package dk.garsanix.nanomap.proj;

class ProjectionCoefficients {

    double getExponent() {
        return this.exponent;
    }

    double getScaleFactor() {
        return this.scaleFactor;
    }

    double getLatCoefficient() {
        return this.latCoefficient;
    }

    double getSeriesA() {
        return this.seriesA;
    }

    double getSeriesB() {
        return this.seriesB;
    }

    double getSeriesC() {
        return this.seriesC;
    }

    double getSeriesD() {
        return this.seriesD;
    }

    double getSemiMajorAxis() {
        return this.semiMajorAxis;
    }

    double getEccentricity() {
        return this.eccentricity;
    }

    private double semiMajorAxis;

    private double eccentricity;

    private double scaleFactor;

    private double latCoefficient;

    private double exponent;

    private double seriesA;

    private double seriesB;

    private double seriesC;

    private double seriesD;

    final LambertConformalConic projection;

    /**
     * In both constructors this and projection refer to the same LambertConformalConic.
     */
    final LambertConformalConic outer;

    ProjectionCoefficients(LambertConformalConic lccTransform) {
        this.outer = lccTransform;
        this.projection = lccTransform;
        this.semiMajorAxis = -1.0;
        this.eccentricity = -1.0;
    }

    ProjectionCoefficients(LambertConformalConic lccTransform, ReferenceEllipsoid srs) {

        this.outer = lccTransform;
        this.projection = lccTransform;
        this.semiMajorAxis = srs.getSemiMajorAxis();
        this.eccentricity = srs.getEccentricity();
        double a = this.semiMajorAxis;
        double e = this.eccentricity;
        double e2 = e * e;
        double es1 = e * lccTransform.sinLat0;
        double es21 = e * lccTransform.sinLat1;
        double es2 = e * lccTransform.sinLat2;
        double m1 = lccTransform.tanHalf1 * Math.pow((1 + es21) / (1 - es21), e / 2);
        double m2 = lccTransform.tanHalfRatio * Math.pow((1 - es2) * (1 + es21) / ((1 + es2) * (1 - es21)), e / 2);
        double t0 = Math.sqrt((1 - lccTransform.sinLat0) / (1 + lccTransform.sinLat0) *
                Math.pow((1 + es1) / (1 - es1), e));
        double w1 = Math.sqrt(1 - e2 * lccTransform.sinLat1Squared);
        double y = Math.sqrt(1 - e2 * lccTransform.sinLat2Squared);
        double t1 = lccTransform.cosLat1 / w1, t21 = lccTransform.cosRatio * y / w1;
        // Equal standard latitudes take sinLat1 directly instead of the ratio of logarithms.
        double n = lccTransform.standardLat1 == lccTransform.standardLat2 ? lccTransform.sinLat1 :
                Math.log(t21) / Math.log(m2);
        // scaleFactor holds F = a·t1/(n·m1^n), and latCoefficient holds F·t0^n.
        double f = a * t1 / (n * Math.pow(m1, n));
        double r0 = f * Math.pow(t0, n);
        this.scaleFactor = f;
        this.latCoefficient = r0;
        this.exponent = n;

        // With e = 0, s1 to s4 and seriesA to seriesD are all zero, w1 is 1 and m1 equals
        // tanHalf1, so only the spherical terms remain.
        double e4 = e2 * e2, e6 = e4 * e2, e8 = e4 * e4;
        double s1 = e2 / 2 + 5.0 / 24 * e4 + 0.08333333333333333 * e6 + 0.03611111111111111 * e8;
        double s2 = 0.14583333333333334 * e4 + 0.12083333333333333 * e6 + 0.07039930555555556 * e8;
        double s3 = 0.058333333333333334 * e6 + 0.07232142857142858 * e8;
        double s4 = 0.026531498015873015 * e8;
        // seriesA starts at e², seriesB at e⁴, seriesC at e⁶ and seriesD uses e⁸ alone, since each
        // later coefficient drops the lower sums.
        this.seriesA = 2 * s1 + 4 * s2 + 6 * s3 + 8 * s4;
        this.seriesB = -8 * s2 - 32 * s3 - 80 * s4;
        this.seriesC = 32 * s3 + 192 * s4;
        this.seriesD = -128 * s4;
    }
}
