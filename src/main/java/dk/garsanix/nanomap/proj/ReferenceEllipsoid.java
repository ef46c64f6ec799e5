/*
 * Holds one reference ellipsoid's radii together with the flattening, eccentricity powers and
 * series coefficients derived from them; all are fixed once by the private constructor, which
 * every static factory and predefined constant goes through. On top of these values it solves
 * geodesic problems with Vincenty-style iterations: the distance and the start and end azimuths
 * between two points, and the point reached from a start along an azimuth. Distance and forward
 * azimuth are handed to SphereUtil when both radii are equal. Rhumb lines are handled through
 * meridian arc length and isometric latitude, which give the heading, the length and the
 * destination point. Points carry longitude in x and latitude in y, both in degrees, and lengths
 * are in the units of the radii (meters for the predefined ellipsoids). Static helpers wrap
 * longitudes and clamp latitudes.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.Unobfuscatable;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.GeoPosition;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.MoreMath;

import static java.lang.Math.*;

/**
 * Reference ellipsoid parameters together with geodesic and rhumb line
 * computations on the ellipsoid.
 */
@Unobfuscatable
public class ReferenceEllipsoid {
    /**
     * Indices into the array filled by geodesicDistanceAndAzimuth: distance at 0, start azimuth at
     * 1, end azimuth at 2. An array shorter than three receives only the leading entries.
     */
    public static final int DISTANCE = 0;
    public static final int START_AZIMUTH = 1;
    public static final int END_AZIMUTH = 2;

    private String shortCode;
    private String name;
    /**
     * These 1.0 initial values never survive, because every instance comes from the private
     * constructor, which assigns each radius and eccentricity field from its arguments.
     */
    private double equatorialRadius = 1.0;
    private double polarRadius = 1.0;
    private double reciprocalFlattening;
    private double flattening;
    private double eccentricity = 1.0;
    private double eccentricitySquared = 1.0;
    private double eccentricityFifth = 1.0;
    private double eccentricityFourth = 1.0;
    private double eccentricitySixth = 1.0;
    private double eccentricityEighth = 1.0;
    private double secondEccentricitySquared;

    /**
     * Coefficients of the meridian arc series in the third flattening n = f/(2-f), scaled by the
     * equatorial radius. They are set in the constructor and read here only by getAmark to
     * getEmark.
     */
    private double meridianCoefficientA;
    private double meridianCoefficientB;
    private double meridianCoefficientC;
    private double meridianCoefficientD;
    private double meridianCoefficientE;
    /**
     * Polynomials in e squared that meridianArc uses to weight the latitude and the sines of its
     * even multiples. On a sphere seriesCoefficient1 is 1 and the other five are 0.
     */
    private double seriesCoefficient1;
    private double seriesCoefficient2;
    private double seriesCoefficient3;
    private double seriesCoefficient4;
    private double seriesCoefficient5;
    private double seriesCoefficient6;

    /**
     * Predefined ellipsoids, built during class initialization. Each factory keeps its two given
     * numbers exact and derives the rest; WGS_1984, for example, gets a polar radius of a(1-f),
     * about 6356752.3 m. Some pairs share identical radii (ED50 and INTERNATIONAL, CLARKE_1880 and
     * NAD_27, GRS_1980 and NAD_83), so each pair compares equal under equals.
     */
    @Unobfuscatable public static final ReferenceEllipsoid GAYA_SPHERE = fromSemiAxes("", "", 6378137.0, 6378137.0);
    @Unobfuscatable public static final ReferenceEllipsoid  SPHERE = fromSemiAxes( "", "", 6371008.7714, 6371008.7714);
    @Unobfuscatable public static final ReferenceEllipsoid ED50 = fromReciprocalFlattening("","", 6378388, 297);
    @Unobfuscatable public static final ReferenceEllipsoid BESSEL = fromReciprocalFlattening("","",6377397.155,299.1528128);
    @Unobfuscatable public static final ReferenceEllipsoid CLARKE_1866 = fromSemiAxes("", "", 6378206.4, 6356583.8);
    @Unobfuscatable public static final ReferenceEllipsoid CLARKE_1880 = fromReciprocalFlattening("", "", 6378249.145, 293.4663);
    @Unobfuscatable public static final ReferenceEllipsoid AIRY_1830 = fromSemiAxes("", "", 6377563.396, 6356256.910);
    @Unobfuscatable public static final ReferenceEllipsoid AIRY_MODIFIED = fromEccentricitySquared("", "",6377340.189, 0.00667054015 );
    @Unobfuscatable public static final ReferenceEllipsoid WGS_1960 = fromReciprocalFlattening("", "", 6378165.0, 298.3);
    @Unobfuscatable public static final ReferenceEllipsoid WGS_1966 = fromReciprocalFlattening("", "", 6378145.0, 298.25);
    @Unobfuscatable public static final ReferenceEllipsoid WGS_1972 = fromReciprocalFlattening("", "", 6378135.0, 298.26);
    @Unobfuscatable public static final ReferenceEllipsoid WGS_1984 = fromReciprocalFlattening("", "", 6378137.0, 298.257223563);
    @Unobfuscatable public static final ReferenceEllipsoid KRASOVSKY = fromReciprocalFlattening("", "", 6378245.0, 298.3);
    @Unobfuscatable public static final ReferenceEllipsoid EVEREST_1830 = fromReciprocalFlattening("", "",6377276.345, 300.8017);
    @Unobfuscatable public static final ReferenceEllipsoid EVEREST_1948 = fromReciprocalFlattening("", "",6377304.063, 300.8017);
    @Unobfuscatable public static final ReferenceEllipsoid EVEREST_1956 = fromReciprocalFlattening("", "",6377301.243, 300.8017);
    @Unobfuscatable public static final ReferenceEllipsoid EVEREST_1969 = fromReciprocalFlattening("", "",6377295.664, 300.8017);
    @Unobfuscatable public static final ReferenceEllipsoid EVEREST_SS = fromReciprocalFlattening("", "",6377298.556, 300.8017);
    @Unobfuscatable public static final ReferenceEllipsoid INTERNATIONAL_1967 = fromSemiAxes("", "", 6378157.5, 6356772.2);
    @Unobfuscatable public static final ReferenceEllipsoid GRS_1980 = fromReciprocalFlattening("", "", 6378137.0, 298.257222101);
    @Unobfuscatable public static final ReferenceEllipsoid AUSTRALIAN = fromSemiAxes("", "", 6378160.0, 6356774.7 );
    @Unobfuscatable public static final ReferenceEllipsoid NAD_27 = fromReciprocalFlattening("", "", 6378249.145, 293.4663);
    @Unobfuscatable public static final ReferenceEllipsoid NAD_83 = fromReciprocalFlattening("", "", 6378137.0, 298.257222101);
    @Unobfuscatable public static final ReferenceEllipsoid INTERNATIONAL = fromReciprocalFlattening("", "", 6378388.0, 297.0);
    
    /**
     * Treats both semi-axes as exact: the reciprocal flattening is a/(a-b) and e squared is
     * 1-b²/a². With equal radii, as for SPHERE, the reciprocal flattening becomes positive
     * infinity, which the constructor turns into a flattening of exactly 0, while e squared is 0.
     */
    static final ReferenceEllipsoid fromSemiAxes(String name, String shortCode, double equatorialRadius, double polarRadius) {
        return new ReferenceEllipsoid(name, equatorialRadius, polarRadius,
                equatorialRadius / (equatorialRadius - polarRadius),
                1.0 - (polarRadius * polarRadius) / (equatorialRadius * equatorialRadius), shortCode);
    }

    /**
     * Treats a and 1/f as exact, giving b = a(1-f) and e² = 2f - f². For WGS_1984, f ≈ 0.0033528
     * gives e² ≈ 0.0066944.
     */
    static final ReferenceEllipsoid fromReciprocalFlattening(String name, String shortCode, double equatorialRadius, double reciprocalFlattening) {
        double f = 1.0 / reciprocalFlattening;
        return new ReferenceEllipsoid(name, equatorialRadius, equatorialRadius * (1.0 - f), reciprocalFlattening, (2.0 * f - f * f), shortCode);
    }

    /**
     * Treats a and e² as exact: b = a·sqrt(1-e²), and the reciprocal flattening follows from
     * a/(a-b) as in fromSemiAxes. An e² of 0 again yields an infinite reciprocal flattening.
     */
    static final ReferenceEllipsoid fromEccentricitySquared(String name, String shortCode, double equatorialRadius, double eccentricitySquared) {
        double polarRadius = equatorialRadius * sqrt(1.0 - eccentricitySquared);
        return new ReferenceEllipsoid(name, equatorialRadius, polarRadius,
                equatorialRadius / (equatorialRadius - polarRadius),
                eccentricitySquared, shortCode);
    }

    /**
     * Derives every other field from the radii, 1/f and e² it receives, so these arguments must
     * agree with one another, which the three factories ensure. Precomputing the powers of e keeps
     * the getters and the series methods cheap.
     */
    private ReferenceEllipsoid(String name, double equatorialRadius, double polarRadius, double reciprocalFlattening, double eccentricitySquared, String shortCode) {
        this.name = name;
        this.shortCode = shortCode;
        this.equatorialRadius = equatorialRadius;
        this.polarRadius = polarRadius;
        this.reciprocalFlattening = reciprocalFlattening;
        this.eccentricitySquared = eccentricitySquared;
        flattening = 1.0 / reciprocalFlattening;
        eccentricity = sqrt(eccentricitySquared);
        eccentricityFourth = eccentricitySquared * eccentricitySquared;
        eccentricityFifth = eccentricityFourth * eccentricity;
        eccentricitySixth = eccentricityFourth * eccentricitySquared;
        eccentricityEighth = eccentricityFourth * eccentricityFourth;
        // Second eccentricity squared, e'² = e²/(1-e²). It is the factor behind u² in all the
        // Vincenty routines and is 0 on a sphere.
        secondEccentricitySquared = eccentricitySquared / (1.0 - eccentricitySquared);

        // powers of f/(2 - f) for the meridian arc coefficients
        double f2 = flattening / (2.0 - flattening);
        // Each name sits one step above the power it holds: f2 is n, f3 is n², and so on up to f6,
        // which is n⁵.
        double f3 = f2 * f2;
        double f4 = f3 * f2;
        double f5 = f3 * f3;
        double f6 = f4 * f3;
        // A is the main term of meridian length per radian. On a sphere n = 0, so A equals a and B
        // through E vanish.
        meridianCoefficientA = equatorialRadius * (1.0 - f2 + (5.0 * (f3 - f4)) / 4.0 + (81.0 * (f5 - f6)) / 64.0);
        meridianCoefficientB = ((3.0 * equatorialRadius * (f2 - f3 + ((7.0 * (f4 - f5)) / 8.0) + ((55.0 * f6) / 64.0))) / 2.0);
        meridianCoefficientC = (15.0 * equatorialRadius * (f3 - f4 + (3.0 * (f5 - f6) / 4.0))) / 16.0;
        meridianCoefficientD = ((35.0 * equatorialRadius * (f4 - f5 + ((11.0 * f6) / 16.0))) / 48.0);
        meridianCoefficientE = (315.0 * equatorialRadius * (f5 - f6)) / 512.0;

        // series coefficients used by meridianArc
        seriesCoefficient1 = 1 + eccentricitySquared
                * (0.75 + eccentricitySquared
                * (0.703125 + eccentricitySquared
                * (0.68359375 + eccentricitySquared
                * (0.67291259765625 + eccentricitySquared
                * (43659.0 / 65536.0)))));
        // Written in Horner form; each successive coefficient starts one power of e² higher, so
        // the weights of the higher harmonics fall off quickly.
        seriesCoefficient2 = eccentricitySquared
                * (0.375 + eccentricitySquared
                * (0.46875 + eccentricitySquared
                * (0.5126953125 + eccentricitySquared
                * (0.538330078125 + eccentricitySquared
                * (0.55515289306640625)))));
        seriesCoefficient3 = eccentricityFourth
                * (0.05859375 + eccentricitySquared
                * (0.1025390625 + eccentricitySquared
                * (0.13458251953125 + eccentricitySquared
                * (0.1586151123046875))));
        seriesCoefficient4 = eccentricitySixth
                * (0.01139322916666666666666666666667 + eccentricitySquared
                * (0.025634765625 + eccentricitySquared
                * (0.039653778076171875)));
        seriesCoefficient5 = eccentricitySquared * eccentricitySixth
                * (0.00240325927734375 + eccentricitySquared
                * (0.0066089630126953125));
        seriesCoefficient6 = eccentricityFourth * eccentricitySixth
                * 0.0005287170410156250;
    }

    /**
     * Exact comparison of the two radii. It is true for GAYA_SPHERE and SPHERE, whose factories
     * receive equal values, and it decides whether distance and forward azimuth go through
     * SphereUtil.
     */
    public boolean isSpherical() {
        return equatorialRadius == polarRadius;
    }

    public double getEquatorialRadius() {
        return equatorialRadius;
    }

    public double getPolarRadius() {
        return polarRadius;
    }

    public double getFlattening() {
        return flattening;
    }

    public double getReciprocalFlattening() {
        return reciprocalFlattening;
    }

    public double getEccentricity() {
        return eccentricity;
    }

    public double getEccentricitySquared() {
        return eccentricitySquared;
    }

    public double getSecondEccentricitySquared() {
        return secondEccentricitySquared;
    }

    public String toString() {
        return name;
    }

    /**
     * Doubles a/sqrt(1-e²) and scales it by ((1-e)/(1+e))^(e/2). On a sphere e is 0, so the power
     * is 1 and the result is 2a.
     */
    public double getC0(){
        return  2*(equatorialRadius/sqrt(1-eccentricitySquared))*
                pow((1-eccentricity)/(1+eccentricity),eccentricity/2);
    }
    /**
     * getAbar to getDbar are truncated series in the even powers of e up to e⁸. Each is 0 on a
     * sphere, and each is computed on demand from the cached powers rather than stored.
     */
    public double getAbar() {
        return (eccentricitySquared / 2) + ((5 * eccentricityFourth) / 24)
                + (eccentricitySixth / 12)+((13 * eccentricityEighth) / 360);
    }

    public double getBbar() {
        return ((7 * eccentricityFourth) / 48)
                + ((29 * eccentricitySixth) / 240)+((811 * eccentricityEighth) / 11520);
    }

    public double getCbar() {
        return ((7 * eccentricitySixth) / 120)+((81 * eccentricityEighth) / 1120);
    }

    public double getDbar() {
        return ((4279 * eccentricityEighth) / 161280);
    }

    /**
     * getAmark to getEmark return the n-series coefficients fixed in the constructor.
     */
    public double getAmark() {
        return this.meridianCoefficientA;
    }

    public double getBmark() {
        return this.meridianCoefficientB;
    }

    public double getCmark() {
        return this.meridianCoefficientC;
    }

    public double getDmark() {
        return this.meridianCoefficientD;
    }

    public double getEmark() {
        return this.meridianCoefficientE;
    }

    /**
     * Computes a(1 + n²/4 + n⁴/64)/(1+n). On a sphere n = 0 and the result is a; for WGS_1984, n ≈
     * 0.0016792 gives about 6367449 m.
     */
    public double getConformalRadius(){
        double n = getN();
        return (equatorialRadius * (1+n*n/4+(n*n)*(n*n)/64))/(1+n);
       
    }
    /**
     * Third flattening. With b = a(1-f) it equals f/(2-f), the same n the constructor uses for the
     * meridian coefficients.
     */
    public double getN(){
        return (equatorialRadius-polarRadius)/(equatorialRadius+polarRadius);
    }

    /**
     * Always the equatorial radius; closestDistanceToGeodesic uses it to turn an angle into a
     * length.
     */
    public double getAuxRadius(){
       return this.equatorialRadius;
    }

    // Other names the callers use for the members above

    public double getSemiMajorAxis() {
        return getEquatorialRadius();
    }

    public double getRadius() {
        return getEquatorialRadius();
    }

    public boolean isSphere() {
        return isSpherical();
    }

    public double getThirdFlattening() {
        return getN();
    }

    /**
     * Hands the sine of the latitude to radiusVertical, which squares its argument as a sine. For
     * example, sinLat 0 gives the equatorial radius.
     */
    public double radiusOfCurvature(double sinLat) {
        return radiusVertical(sinLat);
    }

    @Unobfuscatable
    public double closestDistanceToGeodesic(Point p, Point p0, Point p1, boolean closestPointBetweenPoints) {
        // The SphereUtil result is treated as an angle in degrees and converted to an arc on a
        // sphere of radius a, so 1 degree gives about 111319.5 m with a = 6378137.
        double deg = SphereUtil.closestDistanceToGeodesic(p, p0, p1, closestPointBetweenPoints);
        double radians= Math.toRadians(deg);
        return getAuxRadius()  * radians;
    }

    @Unobfuscatable
    public double getGeodesicAzimuthDegree(Point p0, Point p1) {
        // Passing null makes geodesicDistanceAndAzimuth allocate a fresh three-element array. Only
        // the start azimuth is used; it comes from atan2 in radians and so lies in (-π, π].
        double[] distanceAzimuthAzimuth = geodesicDistanceAndAzimuth(p0, p1, null);
        double azimuthRadians = distanceAzimuthAzimuth[START_AZIMUTH];
        return MoreMath.toDegrees(azimuthRadians);
    }

    @Unobfuscatable
    public double getGeodesicDistanceM(Point ps, Point pe) {
        // Reads only the distance slot; coincident points give 0.
        double[] dazd = geodesicDistanceAndAzimuth(ps, pe, null);
        return dazd[DISTANCE];
    }

    /*
     * Computes the geodesic distance in meters between two points given as
     * longitude and latitude in degrees.
     */
    @Unobfuscatable
    public double geodesicDistance(double lng1, double lat1, double lng2, double lat2) {
        // The cosines of both latitudes are computed once so that the pole and trivial-case tests
        // need not recompute them.
        return spheroidGeodesicDistance(lng1, lat1, cos(toRadians(lat1)), lng2, lat2, cos(toRadians(lat2)));
    }

    private double spheroidGeodesicDistance(double lng1, double lat1, double cosLat1, double lng2, double lat2, double cosLat2) {
        // Identical points, or two points on the same pole, have zero distance. Handling them
        // first also keeps the Vincenty loop from computing sinAlpha as 0/0.
        if (isTrivialGeodesic(lng1, lat1, cosLat1, lng2, lat2, cosLat2)) return 0.0;
        // At a pole every longitude is the same place, so it is set to 0 to give both formulas a
        // definite value.
        if (isPolar(cosLat1)) lng1 = 0;
        if (isPolar(cosLat2)) lng2 = 0;
        // With equal radii the distance is the SphereUtil angle in radians times the radius.
        if (isSpherical()) return getEquatorialRadius() * (SphereUtil.greatCircleDistanceRad(lng1, lat1, cosLat1, lng2, lat2, cosLat2));
        return vincentyDistance(lng1, lat1, lng2, lat2);
    }

    /**
     * Iterative Vincenty inverse solution that returns only the distance. Inputs are in degrees;
     * the result is in the units of the radii.
     */
    private double vincentyDistance(double lng1, double lat1, double lng2, double lat2) {
        // Reduced latitude U = atan((b/a)·tan φ).
        double U1 = atan(getPolarRadius() * tan(toRadians(lat1)) / getEquatorialRadius());
        double U2 = atan(getPolarRadius() * tan(toRadians(lat2)) / getEquatorialRadius());
        double cosU1 = cos(U1);
        double cosU2 = cos(U2);
        double sinU1 = sin(U1);
        double sinU2 = sin(U2);
        // This f is f/16, the constant factor of Vincenty's C term; the full flattening is read
        // again through getFlattening inside the loop.
        double f = getFlattening() / 16;
        double initialLambda = toRadians(lng2 - lng1);
        double lambda = initialLambda;
        double sinU1sinU2 = sinU1 * sinU2;
        double cosU1cosU2 = cosU1 * cosU2;
        double cosLambda, sin_Lambda, cos_2SigmaM, sinSigma, cosSqAlpha, cosSigma, sigma, sinAlpha, uSq, A, B, deltaSigma;
        double sLambda;
        int loopCount = 0;
        // Refines the auxiliary-sphere longitude difference lambda, starting from the real one.
        // The loop stops once two successive values differ by less than 1e-10 rad or after the
        // fourth pass, when ++loopCount reaches 4; a pair that has not converged by then keeps the
        // last estimate.
        do {
            cosLambda = cos(lambda);
            sin_Lambda = sin(lambda);
            sinSigma = sqrt((cosU2 * sin_Lambda) * (cosU2 * sin_Lambda) + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
            cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda;
            sigma = atan2(sinSigma, cosSigma);
            sinAlpha = cosU1cosU2 * sin_Lambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            // A cos²α near zero means the line runs along the equator; the division by cosSqAlpha
            // is then skipped and cos 2σm is set to 0.
            if (cosSqAlpha < 1.0e-14)
                cos_2SigmaM = 0;
            else {
                cos_2SigmaM = cosSigma - (2.0 * sinU1 * sinU2 / cosSqAlpha);
            }
            double C = f * cosSqAlpha * (4.0 + getFlattening() * (4.0 - 3.0 * cosSqAlpha));
            sLambda = lambda;
            lambda = initialLambda + (((1.0 - C) * getFlattening() * sinAlpha)
                    * (sigma + C * sinSigma * (cos_2SigmaM + C * cosSigma * (-1 + 2 * cos_2SigmaM * cos_2SigmaM))));
        } while ((abs(lambda - sLambda) >= 1.0e-10) && ++loopCount < 4);
        // u² = cos²α·e'² feeds the A and B series, and the distance is b·A·(σ - Δσ).
        uSq = cosSqAlpha * getSecondEccentricitySquared();
        A = 1.0 + (uSq / 16384.0) * (4096.0 + uSq * (-768 + uSq * (320.0 - 175.0 * uSq)));
        B = (uSq / 1024.0) * (256.0 + uSq * (-128.0 + uSq * (74.0 - 47.0 * uSq)));
        deltaSigma = B
                * sinSigma
                * (cos_2SigmaM + (B / 4.0)
                * (cosSigma * (-1.0 + 2.0 * cos_2SigmaM * cos_2SigmaM) - ((B / 6.0) * (cos_2SigmaM * (-3.0 + 4.0 * sinSigma * sinSigma) * (-3 + 4.0 * cos_2SigmaM * cos_2SigmaM)))));
        return getPolarRadius() * A * (sigma - deltaSigma);
    }

    /**
     * Checks whether the geodesic between the two points is trivial, that is
     * the points are (nearly) identical or both lie at the same pole.
     *
     * @param lng1
     * @param lat1
     * @param cosLat1
     * @param lng2
     * @param lat2
     * @param cosLat2
     * @return true if the two points are identical or lie at the same pole.
     */
    private boolean isTrivialGeodesic(double lng1, double lat1, double cosLat1, double lng2, double lat2, double cosLat2) {
        return  isSameLocation(lng1, lat1, lng2, lat2) || isSamePole(lat1, cosLat1, lat2, cosLat2);
    }

    /**
     * Returns true if both points lie at a pole (cosine of latitude nearly zero)
     * and their latitudes differ by less than 1e-10.
     *
     * @param lat1    latitude of first point
     * @param cosLat1 precomputed cosine of latitude of first point
     * @param lat2    latitude of second point
     * @param cosLat2 precomputed cosine of latitude of second point
     * @return true if both points lie at the same pole
     */
    private boolean isSamePole(double lat1, double cosLat1, double lat2, double cosLat2) {
        final double EPSILON = 0.0000000001;
        if (!isPolar(cosLat1)) return false;
        if (!isPolar(cosLat2)) return false;
        // Latitudes 90 and -90 differ by 180, so the two poles count as distinct points and still
        // get a full distance.
        return (Math.abs(lat1 - lat2) < EPSILON);
    }

    /**
     * Returns true if the absolute value of the cosine of a latitude
     * is less than 1e-10, i.e. the latitude is at a pole.
     *
     * @param cosLat cosine of the latitude
     * @return true if the cosine is nearly zero
     */
    private boolean isPolar(double cosLat) {
        final double EPSILON = 0.0000000001;
        // Needed because cos(toRadians(90)) is about 6.1e-17, not exactly 0; the 1e-10 bound
        // accepts that value and the matching one at -90.
        return Math.abs(cosLat) < EPSILON;
    }

    // returns the azimuth in radians
    @Unobfuscatable
    public double forwardAzimuth(Point p0, Point p) {
        // A sphere hands the points to SphereUtil as they are; only the ellipsoidal path first
        // checks for identical or polar points.
        if (isSpherical()) return SphereUtil.forwardAzimuthRad(p0, p);
        // x is read as longitude and y as latitude, both in degrees.
        double lng1 = p0.getX();
        double lat1 = p0.getY();
        double lng2 = p.getX();
        double lat2 = p.getY();
        return vincentyForwardAzimuth(lng1, lat1, lng2, lat2);
    }


    @Unobfuscatable
    public double forwardAzimuth(double lng1, double lat1, double lng2, double lat2) {
        // Same split as the Point overload, taking raw degrees.
        if (isSpherical()) return SphereUtil.forwardAzimuthRad(lng1, lat1, lng2, lat2);
        return vincentyForwardAzimuth(lng1, lat1, lng2, lat2);
    }

    /**
     * Vincenty inverse solution for the start azimuth only. The result is in radians within [0,
     * 2π), measured from north toward east, since atan2 takes the east part first.
     */
    private double vincentyForwardAzimuth(double lng1, double lat1, double lng2, double lat2) {
        // Coincident points, or points on the same pole, have no defined direction, so 0 is
        // returned.
        if (isTrivialForwardAzimuth(lng1, lat1, lng2, lat2)) return 0.0;
        double U1 = atan(getPolarRadius() * tan(toRadians(lat1)) / getEquatorialRadius());
        double U2 = atan(getPolarRadius() * tan(toRadians(lat2)) / getEquatorialRadius());
        double cosU1 = cos(U1);
        double cosU2 = cos(U2);
        double sinU1 = sin(U1);
        double sinU2 = sin(U2);
        double f = getFlattening() / 16;
        double initialLambda = toRadians(lng2 - lng1);
        double lambda = initialLambda;
        double sinU1sinU2 = sinU1 * sinU2;
        double cosU1cosU2 = cosU1 * cosU2;
        double cos_2SigmaM, sinSigma, cosSqAlpha, cosSigma, sigma, sinAlpha;
        double sLambda;
        // Unlike vincentyDistance, the sine and cosine of lambda are refreshed after every update,
        // so the final atan2 uses the latest lambda.
        double sin_Lambda = sin(lambda);
        double cosLambda = cos(lambda);
        int loopCount = 0;
        // Updates lambda at most four times; the loop breaks early once two successive values are
        // within 1e-10 rad.
        while (loopCount < 4) {
            sinSigma = sqrt((cosU2 * sin_Lambda) * (cosU2 * sin_Lambda) + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
            cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda;
            sigma = atan2(sinSigma, cosSigma);
            sinAlpha = cosU1cosU2 * sin_Lambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            if (cosSqAlpha < 1.0e-14)
                cos_2SigmaM = 0;
            else {
                cos_2SigmaM = cosSigma - (2.0 * sinU1 * sinU2 / cosSqAlpha);
            }
            double C = f * cosSqAlpha * (4.0 + getFlattening() * (4.0 - 3.0 * cosSqAlpha));
            sLambda = lambda;
            lambda = initialLambda + (((1.0 - C) * getFlattening() * sinAlpha)
                    * (sigma + C * sinSigma * (cos_2SigmaM + C * cosSigma * (-1 + 2 * cos_2SigmaM * cos_2SigmaM))));
            sin_Lambda = sin(lambda);
            cosLambda = cos(lambda);
            if (Math.abs(lambda - sLambda) < 1.0e-10) break;
            loopCount++;
        }
        double toAzimuth = atan2(cosU2 * sin_Lambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
        // Negative atan2 results are shifted by 2π; a due-west heading of -π/2, for example,
        // becomes 3π/2.
        return toAzimuth < 0.0 ? 2 * Math.PI + toAzimuth : toAzimuth;
    }

    /**
     * Checks whether the forward azimuth between the two points is trivial,
     * that is the points are (nearly) identical or both lie at the same pole.
     *
     * @param lng1
     * @param lat1
     * @param lng2
     * @param lat2
     * @return true if the two points are identical or lie at the same pole.
     */
    private boolean isTrivialForwardAzimuth(double lng1, double lat1, double lng2, double lat2) {
        return  isSameLocation(lng1, lat1, lng2, lat2)||
                isSamePole(lat1, cos(toRadians(lat1)), lat2, cos(toRadians(lat2)));
    }

    /**
     * Compares raw degree values without wrapping, so longitudes 180 and -180 count as different
     * locations.
     */
    private boolean isSameLocation(double lon1, double lat1, double lon2, double lat2) {
        final double EPS = 0.0000000001;
        return Math.abs(lon2 - lon1) < EPS
                && Math.abs(lat2 - lat1) < EPS;
    }

    @Unobfuscatable
    public double[] geodesicDistanceAndAzimuth(GeoPosition ps, GeoPosition pe, double[] rval) {
        // Takes the point out of each position and passes rval on unchanged.
        return geodesicDistanceAndAzimuth(ps.getPoint(), pe.getPoint(), rval);
    }

    @Unobfuscatable
    public double[] geodesicDistanceAndAzimuth(double lon1, double lat1, double lon2, double lat2, double[] rval) {
        // Wraps the raw degrees in new DefaultPoint objects, with longitude as x and latitude as
        // y.
        return geodesicDistanceAndAzimuth(new DefaultPoint(lon1, lat1), new DefaultPoint(lon2, lat2), rval);
    }
    /**
     * Computes the geodesic distance and the start and end azimuths between two points.
     * Distance and azimuths are zero if the points are identical.
     * <p/>
     * The first element of the returned array is the distance in meters, the second the
     * azimuth at the start point and the third the azimuth at the end point, both in radians.
     * Only as many elements as fit in the array are filled.
     *
     * @param p0    starting point in geographic longitude and latitude (degree)
     * @param p1   end point
     * @param rval if not null, then this array is reused.
     * @return the array holding distance and azimuths
     */
    @Unobfuscatable
    public double[] geodesicDistanceAndAzimuth(Point p0, Point p1, double[] rval) {
        // Without a caller array a three-element one is created. A caller's array needs at least
        // one element, because the distance slot is always written.
        if (rval == null) rval = new double[3];
        // Coincident points return zeros at once; without this, sins would be 0 and sinalpha would
        // divide by zero.
        if( isSamePoint(p0,p1)){
            rval[DISTANCE] = 0;
            if (rval.length > 1) rval[START_AZIMUTH] = 0;
            if (rval.length > 2) rval[END_AZIMUTH] = 0;
            return rval;
        }
        double a = equatorialRadius;
        double b = polarRadius;
        double f = flattening;
        double u1 = atan(b * tan(toRadians(p0.getY()))
                / a);// reduced latitude
        double u2 = atan(b * tan(toRadians(p1.getY()))
                / a);// reduced latitude
        double cosU1 = cos(u1);
        double cosU2 = cos(u2);
        double sinU1 = sin(u1);
        double sinU2 = sin(u2);
        // F is f/16, the factor of Vincenty's C term.
        double F = f / 16;
        double sLambda = toRadians(p1.getX() - p0.getX());
        double lambda = sLambda;
        double sinLambda, cosLambda, lastlambda, A, csqu, B, sins, cossigmm, coss, cc, sigma;
        int iters = 0;
        // Same Vincenty loop as vincentyDistance, but it stops sooner: at most three passes,
        // ending earlier once lambda changes by no more than 1e-8 rad.
        do {
            sinLambda = sin(lambda);
            cosLambda = cos(lambda);
            // sin sigma*sigma
            sins = ((cosU2 * sinLambda) * (cosU2 * sinLambda))
                    + ((cosU1 * sinU2 - sinU1 * cosU2 * cosLambda)
                    * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
            sins = sqrt(sins);// sins is sin of sigma
            coss = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;// coss is cos of sigma
            sigma = atan2(sins, coss);
            double sinalpha = (cosU1 * cosU2 * sinLambda) / sins;
            csqu = 1.0D - sinalpha * sinalpha;
            if(csqu < 1.0E-14D)
                cossigmm = 0.0D;
            else
                cossigmm = coss - (2D * sinU1 * sinU2) / csqu;
            cc = F * csqu * (4D + f * (4D - 3D * csqu));
            lastlambda = lambda;
            lambda = sLambda + (1D - cc) * f * sinalpha * (sigma + cc * sins * (cossigmm + cc * coss * (-1D + 2D * cossigmm * cossigmm)));
        } while(++iters < 3 && Math.abs(lambda - lastlambda) > 1.0E-08D);
        // uSq combines cos²α with e'²; A and B are the series that scale and correct the
        // auxiliary-sphere arc σ.
        double uSq = csqu * secondEccentricitySquared;
        A = 1D + uSq
                / 16384D
                * (4096D + uSq * (-768D + uSq * (320D - 175D * uSq)));
        B = uSq / 1024D * (256D + uSq * (-128D + uSq * (74D - 47D * uSq)));
        // tal is the ellipsoidal distance b·A·(σ - Δσ), in the units of the radii.
        double tal = b * A * (sigma - B * sins
                * (cossigmm
                + B / 4D
                * (coss * (-1.0D + 2.0D * cossigmm * cossigmm) - B / 6D
                * (cossigmm
                * (-3.0D + 4.0D * sins * sins)
                * (-3D + 4.0D * cossigmm * cossigmm)))));
        rval[DISTANCE]=tal;
        // The array length decides how much is filled: one slot gives the distance only, two add
        // the start azimuth, three add the end azimuth.
        if (rval.length <= 1 ) return rval;
        // Start azimuth in radians from atan2, in (-π, π]; unlike forwardAzimuth it is not shifted
        // into [0, 2π).
        rval[START_AZIMUTH] = atan2((cosU2 * sinLambda), (cosU1 * sinU2 - sinU1
                * cosU2 * cosLambda));// initial azimuth

        if (rval.length <= 2 ) return rval;
        // Azimuth at p1, in the same range, for the direction of travel continuing past p1.
        rval[END_AZIMUTH] = atan2(cosU1 * sinLambda, -sinU1 * cosU2 + cosU1 * sinU2 * cosLambda);// final azimuth
        return rval;
    }

    /**
     * @param p0
     * @param p1
     * @return true if the two points are (nearly) identical.
     */
    private static boolean isSamePoint(Point p0, Point p1) {
        final double EPS = 0.0000000001;
        // Latitude and longitude must both match within 1e-10 degrees; longitudes are not wrapped.
        return Math.abs(p0.getY() - p1.getY()) < EPS
                && Math.abs(p0.getX() - p1.getX()) < EPS;
    }

    /**
     * Computes the WGS 1984 geodesic point at the given multiple of the distance from p0 towards p1.
     * A negative multiple goes in the opposite direction.
     */
    @Unobfuscatable
    public Point getGeodesicPoint(Point p0, Point p1, double fraction) {
        // Two slots, holding the distance and the start azimuth; the end azimuth is not needed.
        double[] distanceAzimuth = new double[2];
        // Both steps run on WGS_1984 rather than on this instance, so the receiver's radii do not
        // affect the result.
        WGS_1984.geodesicDistanceAndAzimuth(p0, p1, distanceAzimuth);
        double degAzimuth = Math.toDegrees(distanceAzimuth[START_AZIMUTH]);
        // fraction scales the p0-to-p1 distance: 0.5 gives the geodesic midpoint, and 2 gives the
        // point at twice that length along the start azimuth. A negative fraction turns the
        // azimuth by 180 degrees and uses its absolute value.
        double distance = distanceAzimuth[DISTANCE] * Math.abs(fraction);
        if (fraction < 0) {
            degAzimuth += 180;
        }
        return WGS_1984.getGeodesicPoint(p0, distance, degAzimuth);
    }

    /**
     * Works like the fraction version but on this ellipsoid; the parameter named distance is a
     * multiple of the p0-to-p1 length, not a number of meters.
     */
    public Point getIntermediateGeodesicPoint(Point p0, Point p1, double distance) {
        double[] distanceAzimuthAzimuth = geodesicDistanceAndAzimuth(p0, p1, new double[2]);
        double alpha = toDegrees(distanceAzimuthAzimuth[START_AZIMUTH]);
        if(distance<0){
            alpha=alpha + 180;
        }
        // The meter distance found here goes to the Point-based direct solver.
        return getGeodesicPoint(p0, distanceAzimuthAzimuth[DISTANCE] * abs(distance), alpha);
    }

    @Unobfuscatable
    public GeoPosition getGeodesicPoint(GeoPosition ps, GeoPosition pEnd, double distance) {
        // distance again multiplies the ps-to-pEnd length. A negative product is handled by the
        // Point overload, which flips its sign and turns the azimuth by 180 degrees.
        double[] distanceAzimuth= geodesicDistanceAndAzimuth(ps, pEnd, new double[2]);
        return getGeodesicPoint(ps, distanceAzimuth[DISTANCE] * distance, toDegrees(distanceAzimuth[START_AZIMUTH]));
    }
    @Unobfuscatable
    public GeoPosition getGeodesicPoint(GeoPosition ps, double distance, double degAzimuth){
        // Solves on points and wraps the result in a new GeoPosition.
        Point p = getGeodesicPoint(ps.getPoint(), distance, degAzimuth);
        return new GeoPosition(p);
    }
    @Unobfuscatable
    /*
    * Given a starting point and a distance in meters along a bearing in degrees,
    * computes the longitude and latitude reached by following the geodesic
    * from the starting point. A negative distance goes in the opposite direction.
    */
    public Point getGeodesicPoint(Point start,double distance,double degAzimuth){
        // A negative distance equals the same positive length walked on the reverse azimuth.
        // degAzimuth may then exceed 360, which is harmless because only its sine and cosine are
        // used.
        if (distance < 0) {
            distance = -distance;
            degAzimuth = degAzimuth + 180;
        }
        // Distances below 0.0001 return the start instance itself.
        if (distance < 0.0001d) return start;
        double b = getPolarRadius();
        // On a sphere the reciprocal flattening is infinite, so f is exactly 0 and the correction
        // terms vanish.
        double f = 1.0 / getReciprocalFlattening();
        double tanU1 = (1 - f) * tan(toRadians(start.getY()));
        double u1 = atan(tanU1); // reduced latitude
        double cosU1 = cos(u1);
        double sinU1 = sin(u1);
        double alpha = toRadians(degAzimuth);
        double cosa = cos(alpha);
        double sina = sin(alpha);
        // σ1 is the arc on the auxiliary sphere from the equator to the start, measured along the
        // azimuth.
        double sigma1 = atan2(tanU1, cosa);
        double sinalpha = cosU1 * sina;
        double sq = sinalpha * sinalpha;
        double cc = 1.0 - sq;
        // Here u2 is u² = cos²α·e'², not a reduced latitude; A and B follow from it as in the
        // inverse solution.
        double u2 = cc * getSecondEccentricitySquared();
        double A = 1 + (u2 / 16384) * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
        double B = (u2 / 1024) * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));
        // First estimate of the auxiliary-sphere arc, distance/(b·A), which the loop then corrects
        // by Δσ.
        double sigma = distance / (b * A);
        double initialSigma = sigma;
        double sigmastartmark;
        double cosSigma = cos(sigma);
        double sinSigma = sin(sigma);
        double cosSigmaM;
        int c = 0;
        double sigmadelta;
        // cos(2σ1 + σ) is cos 2σm. The loop repeats until σ changes by less than 1e-10, or until c
        // reaches 4, so it runs at most four passes.
        do {
            cosSigmaM = cos(2. * sigma1 + sigma);
            sigmadelta = B * sinSigma * (cosSigmaM + (B / 4) * (cosSigma * (-1.0 + 2 * cosSigmaM * cosSigmaM) - (B / 6) * (cosSigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cosSigmaM * cosSigmaM))));
            sigmastartmark = sigma;
            sigma = initialSigma + sigmadelta;
            cosSigma = cos(sigma);
            sinSigma = sin(sigma);
        } while (abs(sigma - sigmastartmark) >= 1.0E-10 && ++c < 4);
        double q2 =  sinU1 * cosSigma + cosU1 * sinSigma * cosa;
        double sq2 = sinU1 * sinSigma - cosU1 * cosSigma * cosa;
        // The atan2 denominator is never negative, so the latitude always lies in [-90, 90]
        // degrees.
        double u2a = atan2(q2, (1.0 - f) * sqrt(sq + sq2 * sq2));
        // λ is the longitude difference on the auxiliary sphere; subtracting the C term gives the
        // ellipsoidal difference.
        double lambda1 = atan2(sinSigma * sina, cosU1 * cosSigma - sinU1 * sinSigma * cosa);
        double cc2 = f / 16 * cc * (4 + f * (4 - 3 * cc));
        double deltaLambda = lambda1 - (1 - cc2) * f * sinalpha * (sigma + cc2 * sinSigma * (cosSigmaM + cc2 * cosSigma * (-1 + 2 * cosSigmaM * cosSigmaM)));
        double lat2 = toDegrees(u2a);
        double lon2 = start.getX() + toDegrees(deltaLambda);
        // Wraps the longitude into (-180, 180]; latitude is left as computed.
        lon2 = normalizeLon(lon2);
        return new DefaultPoint(lon2, lat2);
    }

    /*
     * Computes the point reached by following a rhumb line from the given position
     * for the given distance in meters in the given direction in degrees.
     */
    @Unobfuscatable
    public GeoPosition getRhumbPoint(GeoPosition ps, double distance, double dirInDegrees) {
        // Passes the position's point to the Point overload and wraps the result in a new
        // GeoPosition.
        return new GeoPosition(getRhumbPoint(ps.getPoint(), distance, dirInDegrees));
    }

    @Unobfuscatable
    public Point getRhumbPoint(Point ps, double distance, double dirInDegrees) {
        return getRhumbPoint(ps.getX(), ps.getY(),distance,dirInDegrees);
    }
    
    @Unobfuscatable
    public Point getRhumbPoint(double lon,double lat, double distance, double dirInDegrees) {

        // Headings within 0.1 degree of due east or due west, in either sign convention, take
        // their own branch, because the tangent of the heading used below grows without bound
        // there.
        if (abs(dirInDegrees - 90.0) < 0.1 || abs(dirInDegrees - 270.0) < 0.1
                || abs(dirInDegrees + 90.0) < 0.1 || abs(dirInDegrees + 270.0) < 0.1) {
            if (abs(dirInDegrees - 270.0) < 0.1 || abs(dirInDegrees + 90.0) < 0.1) {
                // West, whether given as 270 or -90, becomes a negative distance so that one
                // formula serves both directions.
                distance = -distance;
            }
            // Along a parallel the radius is a·cos φ/sqrt(1-e²sin²φ), with 1-cos² standing for
            // sin². For example, at the equator on WGS_1984, 111319.5 m moves the longitude by 1
            // degree.
            double cosLat = Math.cos(Math.toRadians(lat));
            double toLng = normalizeLon(lon + Math.toDegrees(distance
                    * Math.sqrt(1 - getEccentricitySquared() * (1 - cosLat * cosLat)) / (cosLat * getEquatorialRadius())));
            // A rhumb line running due east or west keeps its latitude.
            return new DefaultPoint(toLng, lat);
        }
        // The meridian arc from the equator to the start, plus the northward part of the distance,
        // gives the meridian arc at the destination latitude.
        double clambda = distance * Math.cos(Math.toRadians(dirInDegrees)) + authalicTerm(lat);
        double a = getEquatorialRadius();
        double e = getEccentricity();
        double e2 = getEccentricitySquared();
        double e4 = e2 * e2;
        // cbeta is that arc divided by the mean meridian length per radian, in radians. The series
        // in c1 below turns it back into a latitude; on a sphere c1 is 0 and latitude2 equals
        // cbeta.
        double cbeta = clambda / (a * (1 - 0.25 * e2 - 0.046875 * e4 - 0.01953125 * (e4 * e2)));

        double sqrtOneMinusE2 = sqrt(1.0 - e2);
        double c1 = (1.0 - sqrtOneMinusE2) / (1.0 + sqrtOneMinusE2);
        double c1Squared = c1 * c1;
        double c1Cubed = c1 * c1Squared;
        double c1Fourth = c1Squared * c1Squared;
        double f2 = 1.5 * c1 - 0.84375 * c1Cubed;
        double f3 = 1.3125 * c1Squared - 1.71875 * c1Fourth;
        double f4 = 1.5729166666666667 * c1Cubed;
        double f5 = 2.142578125 * c1Fourth;

        double cosBeta = cos(cbeta);
        double sinBeta = sin(cbeta);
        // Double-angle identities give sin 2β, 4β and 6β from one sine and cosine, and
        // 2·cos4β·sin4β gives sin 8β.
        double cos2 = cosBeta * cosBeta - sinBeta * sinBeta;
        double sin2 = 2 * cosBeta * sinBeta;

        double cos4 = cos2 * cos2 - sin2 * sin2;
        double sin4 = 2 * cos2 * sin2;
        double sin6 = sin4 * cos2 + cos4 * sin2;

        double latitude2 = cbeta + f2 * sin2 + f3 * sin4 + f4 * sin6 + f5 * (2 * cos4 * sin4);
        double lat2Deg = toDegrees(latitude2);

        // fold latitudes beyond the poles back, moving the longitude by 180 degrees on each odd fold
        double lonOffset = 0.0;
        // Example: a raw 100 degrees folds to 80 with c = 1 and an offset of -180, while a raw 280
        // folds to -100 and then to -80, ending with c = 2 and an offset of 0.
        int c = 0;
        while (!(lat2Deg <= 90.0 && lat2Deg >= -90.0)) {
            if (lat2Deg > 90.0) {
                lat2Deg = 180.0 - lat2Deg;
                c++;
                lonOffset = c % 2 == 1 ? -180.0 : 0.0;
            } else if (lat2Deg < -90.0) {
                lat2Deg = -180.0 - lat2Deg;
                c++;
                lonOffset = c % 2 == 1 ? 180.0 : 0.0;
            }
        }
        // The longitude change is the tangent of the heading times the difference of isometric
        // latitudes; isometricLatitude scales its result by a, so the difference is divided by a
        // again.
        double std = tan(toRadians(dirInDegrees));
        double part1 = isometricLatitude(lat, sin(toRadians(lat)), e, a);
        double part2 = isometricLatitude(lat2Deg, sin(latitude2), e, a);
        double lambda2aa = Math.toDegrees(std * (part2 - part1 ) / a);
        double lambda2 = lonOffset + lon + lambda2aa;

        // From a pole every heading runs along a meridian, so the start longitude is kept.
        if(abs(lat + 90.0) < 0.0000000001 || abs(lat - 90.0) < 0.0000000001){
            lambda2=lon;
        }
        return new DefaultPoint(lambda2, lat2Deg);
    }

    /**
     *
     * @return The rhumb line azimuth in degrees from from_p to the_p.
     */
    public double getRhumblineAzimuthDegree(Point from_p, Point the_p) {
        // The sines of both latitudes are computed here for isometricLatitude; rhumbAzimuth
        // returns radians in [0, 2π).
        double heading = rhumbAzimuth(from_p.getX(),from_p.getY(), sin(Math.toRadians(from_p.getY())),
        the_p.getX(),the_p.getY(), sin(Math.toRadians(the_p.getY())));
        return MoreMath.toDegrees( heading);
    }

    /**
     * Return the rhumbline length between the 2 points
     * @param from_p
     * @param the_p
     * @return rhumbLength
     */
    public double getRhumblineDistance(Point from_p, Point the_p) {

        // Arguments are longitude (x) and latitude (y) in degrees; the result is in the units of
        // the radii.
        return computeRhumbDistance(from_p.getX(),from_p.getY(),the_p.getX(),the_p.getY());
    }

    /**
     * @param lon  value to wrap
     * @param period wrapping period
     * @return value wrapped to the interval -period/2 to +period/2.
     */
    private static double wrapToRange(double lon, double period) {
        // Java's % keeps the sign of the dividend, so the next two steps move the remainder into
        // (-period/2, period/2]. With 360, for example, 1000 gives 280 and then -80, and 0 gives
        // 360 and then 0.
        lon = lon % period;
        lon = lon <= 0 ? lon + period : lon;
        lon = lon > period / 2 ? lon-period : lon;
        return lon;
    }

    /**
     * @param longitude
     * @return  longitude normalised to the interval -180...+180 (excluding +180)
     */
    public static double normalizeLonLower(double longitude){
       // normalizeLon returns values in (-180, 180]; only its upper end, 180, needs moving to
       // -180.
       double lon= normalizeLon(longitude);
        if(lon>=180.0) lon-=360.0;
        return lon;
    }
    /**
     * @param longitude
     * @return  longitude normalised to the interval -180...+180 (excluding -180)
     */
    @Unobfuscatable
    public static double normalizeLon(double longitude) {
        // Values within ±900 are shifted by 360 recursively until they fall in (-180, 180], and
        // -180 itself becomes 180. Values further out go through wrapToRange in one step, so 1000
        // gives -80.
        return longitude <= 180.0 && longitude > -180.0 ? longitude
                : longitude >= -900 && longitude <= -180.0 ?
                        normalizeLon(longitude + 360.0)  : longitude <= 900.0 && longitude > 180.0 ?
                        normalizeLon(longitude - 360.0) : wrapToRange(longitude, 360.0);
    }



    /**
     * Returns longitude normalised to the interval -180...+180
     * by adding or subtracting multiples of 360.
     * Longitudes beyond +-900 degrees are first wrapped with a period of 720 degrees.
     *
     * @param longitude
     * @return normalised longitude.
     */
    @Unobfuscatable
    public static double normalizeLonLenient(double longitude) {
        // Values beyond ±900 are first reduced with period 720 to (-360, 360], then the loops
        // bring them into [-180, 180]. Both -180 and 180 are returned unchanged, and 1000 becomes
        // 280, then -80.
        if(longitude < -900.0 || longitude > 900.0 ) {
            longitude=wrapToRange(longitude, 360*2);
        }
        while(longitude > 180.0)    longitude -= 360.0;
        while(longitude < -180.0)   longitude += 360.0;
        return longitude;
    }

    @Unobfuscatable
    public static double normalizeLat(double lat) {
        // Clamps into [-90, 90] rather than folding over a pole, so 95 becomes 90.
        return lat >= -90.0 ? lat <= 90.0 ? lat : 90 : -90;
    }

    /**
     * Returns meridianArc for a latitude given in degrees, signed like the latitude; a latitude of
     * exactly 0 returns 0 without evaluating the series.
     */
    double authalicTerm(double latitude) {
        double lat_in_radians = Math.toRadians(latitude);
        return latitude != 0.0 ? meridianArc(lat_in_radians, Math.cos(lat_in_radians), Math.sin(lat_in_radians)) : 0.0D;
    }

    /**
     * Meridian distance from the equator: a(1-e²) times a sum of the latitude in radians and the
     * sines of 2, 4, 6, 8 and 10 times it. The multiple-angle sines come from double-angle
     * identities, so cosl and sinl must belong to lat. On a sphere only the first term remains and
     * the result is a·lat.
     */
    double meridianArc(double lat, double cosl, double sinl) {
        if (lat == 0.0D) return 0.0D;

        double c2 = cosl * cosl - sinl * sinl;
        double s2 = 2 * cosl * sinl;
        double c4 = c2 * c2 - s2 * s2;
        double s4 = 2 * c2 * s2;
        double c6 = c4 * c2 - s4 * s2;
        double s6 = s4 * c2 + c4 * s2;
        double authalicLength = seriesCoefficient1 * lat - seriesCoefficient2
                * s2 + seriesCoefficient3 * s4 - seriesCoefficient4 * s6 + seriesCoefficient5
                * (2 * c4 * s4) - seriesCoefficient6 * (s6 * c4 + c6 * s4);
        return getEquatorialRadius() * (1. - getEccentricitySquared()) * authalicLength;
    }


    double computeRhumbDistance(double lng1, double lat1, double lng2, double lat2) {
        // When the latitudes agree within 1e-8 degrees, the length is the wrapped longitude
        // difference in radians times the parallel radius a·cosφ/sqrt(1-e²sin²φ), so the shorter
        // way round is measured.
        if (abs(lat2 - lat1) < 0.00000001) {
            double mdlng = abs(normalizeLon(lng2 - lng1)) * 0.017453292519943295;
            double c1 = cos(lat1 * 0.017453292519943295);
            double p1 = 1 - eccentricitySquared * (1 - c1 * c1);
            return equatorialRadius * mdlng * c1 / Math.sqrt(p1);
        }
        double azimuth = rhumbAzimuth(lng1, lat1, sin(lat1 * 0.017453292519943295), lng2, lat2, sin(lat2 * 0.017453292519943295));
        double authalicTerm = authalicTerm(lat1);
        // Otherwise the length is the meridian arc difference divided by the cosine of the
        // heading. Both have the same sign, northward or southward, so the result is positive.
        return (authalicTerm(lat2) - authalicTerm) / cos(azimuth);
    }
    private double rhumbAzimuth(double lng1, double lat1, double sin1,   double lng2, double lat2, double sin2) {
        // A polar start or end leaves only a meridian: π (south) when the start is at least as far
        // north as the end, otherwise 0 (north).
        if (90.0 - abs(lat1) < 0.0000000001) return lat1 >= lat2 ? Math.PI : 0.0D;
        if (90.0 - abs(lat2) < 0.0000000001) return lat1 >= lat2 ? Math.PI : 0.0D;
        double a = equatorialRadius;
        double e = eccentricity;
        double deltaLng = lng2 - lng1;
        // Moves the start by a full turn when the raw difference exceeds half a turn, so the line
        // goes the shorter way. From 170 to -170, for example, the start becomes -190 and the line
        // heads 20 degrees east.
        if (deltaLng > 180.0D) lng1 += 360.0D;
        else if (deltaLng < -180.0D) lng1 -= 360.0D;

        double num3 = a * lng1 * 0.017453292519943295;
        double A4 = isometricLatitude(lat1, sin1, e, a);
        double A5 = isometricLatitude(lat2, sin2, e, a);
        double num = a * lng2 * 0.017453292519943295 - num3;
        double den = A5 - A4;
        // atan2 of the east offset a·Δλ over the difference of isometric latitudes gives the
        // constant heading, which is then shifted into [0, 2π).
        double alpha = Math.atan2(num, den);
        if (alpha < 0.0D) alpha = 2 * Math.PI + alpha;
        return alpha;
    }
    /**
     * Transform a point on conformal sphere coordinates into a point on the geographic coordinates
     *
     * @param source
     * @param result
     */
    public void  inverseConformalSphericalLonLatPointSFCT(Point source, MutablePoint result) {
            // The longitude passes through unchanged; only the latitude, given in degrees together
            // with its cosine and sine, goes to EllipsoidUtil.
            double lng = source.getX();
            double coslat = Math.cos(Math.toRadians(source.getY()));
            double sinlat = Math.sin(Math.toRadians(source.getY()));
            double inverseSphereLat = EllipsoidUtil.inverseConformalSphericalLatitudeMollweideDirect(this, source.getY(),
                    coslat, sinlat);
            result.setLocation(lng, inverseSphereLat);
    }

    /**
     * Transform a point on the geographic coordinates into a point on conformal sphere coordinates
     *
     * @param source
     * @param result
     */
    public void conformalSphericalLonLatPointSFCT(Point source, MutablePoint result) {
            // Keeps the longitude and takes the latitude from EllipsoidUtil for this ellipsoid,
            // writing both into result.
            result.setLocation(source.getX(), EllipsoidUtil.conformalSphericalLatitudeMollweide(this, source.getY()));
    }

    public double radiusVertical(double lat) {
        // Prime-vertical radius a/sqrt(1-e²s²), where s is the sine of the latitude; the argument
        // is squared directly, so s = 0 gives a.
        return   equatorialRadius / Math.sqrt( 1.0 - eccentricitySquared * lat * lat );
    }

    /**
     * Returns a times ln(tan(π/4 + φ/2)·((1-e sinφ)/(1+e sinφ))^(e/2)), since Math.PI·phi/360 is
     * half the latitude in radians. Zero latitude gives 0, and ±90 degrees give infinite values.
     */
    private static final double isometricLatitude(double latitudeAsDegreeValue, double sinPhi, double e, double a) {
        double phi = latitudeAsDegreeValue;
        return a * log(Math.tan(Math.PI / 4 + (Math.PI * phi) / 360) * Math.pow((1 - e * sinPhi) / (1 + e * sinPhi), e / 2));
    }
    
    @Override
   public boolean equals(Object o) {
       // Equality looks only at the two radii, through Double.compare; names, short codes and
       // derived values are ignored, so NAD_83 equals GRS_1980.
       if (this == o) return true;
       if (o == null || getClass() != o.getClass()) return false;

       ReferenceEllipsoid that = (ReferenceEllipsoid) o;

       if (Double.compare(that.equatorialRadius, equatorialRadius) != 0) {
      return false;
       }
       if (Double.compare(that.polarRadius, polarRadius) != 0){
      return false;                         
       }

       return true;
   }

   @Override
   public int hashCode() {
       long temp;
       // Hashes the same two radii that equals compares, combining them with the usual 31
       // multiplier; a zero radius contributes 0.
       temp = equatorialRadius != +0.0d ? Double.doubleToLongBits(equatorialRadius) : 0L;
       int result = (int) (temp ^ (temp >>> 32));
       temp = polarRadius != +0.0d ? Double.doubleToLongBits(polarRadius) : 0L;
       result = 31 * result + (int) (temp ^ (temp >>> 32));
       return result;
   }
   
}
