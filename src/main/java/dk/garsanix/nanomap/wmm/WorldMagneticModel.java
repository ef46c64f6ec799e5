/*
 * Builds a spherical-harmonic geomagnetic model up to degree and order 12 from a text coefficient
 * table, and evaluates it at a position and date. The static initializer fills a four-entry string
 * table first, then builds the single shared instance from the last entry, so the split patterns
 * used by parsing exist before the constructor runs. The constructor parses main-field and
 * secular-variation coefficients, rescales them from Schmidt semi-normalized to unnormalized form
 * and precomputes Legendre recursion coefficients; getField only reads these arrays. getField
 * moves geodetic input into geocentric terms, runs the Legendre recursion while summing field
 * components, and rotates the result back.
 */
package dk.garsanix.nanomap.wmm;

import dk.garsanix.nanomap.Unobfuscatable;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * World Magnetic Model loader and interpreter.
 */
@Unobfuscatable
public class WorldMagneticModel {

    /**
     * Assigned at the end of the static initializer, after stringTable is filled, because the
     * constructor parses with patterns taken from that table.
     */
    @Unobfuscatable
    public static final WorldMagneticModel WMM_2015;

    /**
     * Decimal year read from the first line of the coefficient table; getField subtracts it from
     * the requested date to scale the secular variation.
     */
    private double epoch;
    private double referenceRadius; // Geomagnetic reference radius (km)
    /**
     * Squared and fourth-power WGS 84 radii in kilometres, cached once so getField's geocentric
     * conversion does no repeated powers.
     */
    private double equatorialRadiusSquared;
    private double polarRadiusSquared;
    private double radiusSquaredDifference;
    private double equatorialRadiusFourth;
    private double ellipsoidFourthDifference;
    // Main field coefficients: g(n,m) at [m][n], h(n,m) at [n][m - 1]
    private double[][] mainFieldCoefficients = new double[maxN + 1][maxN + 1];
    // Secular variation coefficients, same layout as the main field
    private double[][] secularVariationCoefficients = new double[maxN + 1][maxN + 1];
    
    /**
     * @param input the coefficient table
     */
    private WorldMagneticModel(String input) {

        // Parsing must happen before the loop below, which rescales the parsed values in place.
        epoch = parseCoefficients(input, mainFieldCoefficients, secularVariationCoefficients);
        
        // Dividing by 1e3 puts the ellipsoid radii in kilometres, the same unit as referenceRadius
        // and the altitude in getField.
        final double a = ReferenceEllipsoid.WGS_1984.getEquatorialRadius() / 1e3;
        final double b = ReferenceEllipsoid.WGS_1984.getPolarRadius() / 1e3;
        // Flat array with stride maxN + 1: the factor for degree n and order m sits at n + m * 13.
        double[] schmidtNormalFactor = new double[(maxN + 1) * (maxN + 1)];

        schmidtNormalFactor[0] = 1.0;

        referenceRadius = 6371.2;
        equatorialRadiusSquared = a * a;
        polarRadiusSquared = b * b;
        radiusSquaredDifference = equatorialRadiusSquared - polarRadiusSquared;
        equatorialRadiusFourth = equatorialRadiusSquared * equatorialRadiusSquared;
        ellipsoidFourthDifference = equatorialRadiusFourth - polarRadiusSquared * polarRadiusSquared;

        /* Convert the Schmidt semi-normalized coefficients to unnormalized
         * ones and compute the recursion coefficients.
         */
        schmidtNormalFactor[0] = 1;
        // Each degree n builds its order-0 factor from degree n - 1, then each order m from order
        // m - 1. Example: the order-0 factors run 1, 1.5, 2.5 for n = 1, 2, 3, and for n = 2, m =
        // 1 the factor is 1.5 * sqrt(2 * 2 / 3), about 1.732.
        for(int n = 1; n <= maxN; n++){
            schmidtNormalFactor[n] = schmidtNormalFactor[n - 1] * (2 * n - 1) / n;
            for(int m = 0; m <= n; m++){
                // Recursion term ((n-1)^2 - m^2) / ((2n-1)(2n-3)) used by getField for the degree
                // n - 2 part of the Legendre recursion. Example: n = 2, m = 0 gives 1/3; n = 1, m
                // = 0 gives 0.
                recursionCoefficients[m][n]  = (double)((n - 1) * (n - 1) - m * m) / (double)((2 * n - 1) * (2 * n - 3));
                if(m > 0){
                    // The extra factor 2 only for m = 1 reflects the Schmidt convention's
                    // different treatment of order zero.
                    schmidtNormalFactor[n + m * (maxN + 1)] = schmidtNormalFactor[n + (m - 1) * (maxN + 1)] * Math.sqrt((n - m + 1) * (m == 1 ? 2 : 1) / (double)(n + m));
                    // Entries below the diagonal, at [n][m - 1], exist only for m > 0, so they are
                    // scaled only inside this branch.
                    mainFieldCoefficients[n][m - 1] *= schmidtNormalFactor[n + m * (maxN + 1)];
                    secularVariationCoefficients[n][m - 1] *= schmidtNormalFactor[n + m * (maxN + 1)];
                }
                mainFieldCoefficients[m][n] *= schmidtNormalFactor[n + m * (maxN + 1)];
                secularVariationCoefficients[m][n] *= schmidtNormalFactor[n + m * (maxN + 1)];
            }
        }
        // No recursion term for n = m = 1
        recursionCoefficients[1][1] = 0;
    }

    /**
     * Parses the coefficient table into the given arrays.
     *
     * @return the epoch of the model
     */
    private static double parseCoefficients(String input, double[][] mainFieldCoefficients, double[][] secularVariationCoefficients) {

        double year;
        // The table entries used as split patterns are fixed by the static initializer: index 2
        // separates lines, index 1 the first line's columns, index 0 the data columns.
        final String[] lines = input.split(stringTable[2]);
            // Degree 0 has no term in the expansion, so its slot is cleared explicitly.
            mainFieldCoefficients[0][0] = 0;
            secularVariationCoefficients[0][0] = 0;
            final String[] columns1 = lines[0].trim().split(stringTable[1]);
            year = Double.parseDouble(columns1[0]);
            for(int i = 1; i < lines.length; i++){
                final String[] columns = lines[i].trim().split(stringTable[0]);
                // Rows without exactly six columns are skipped silently; a malformed number in a
                // six-column row throws NumberFormatException out of the constructor.
                if(columns.length == 6){
                    int n = Integer.parseInt(columns[0]);
                    int m = Integer.parseInt(columns[1]);
                    double gnm = Double.parseDouble(columns[2]);
                    double dgnm = Double.parseDouble(columns[3]);
                    double hnm = Double.parseDouble(columns[4]);
                    double dhnm = Double.parseDouble(columns[5]);
                    
                    // Rows with m greater than n are ignored, keeping every write within the array
                    // bounds.
                    if(m <= n){
                        mainFieldCoefficients[m][n] = gnm;
                        secularVariationCoefficients[m][n] = hnm;
                        if (m != 0) {
                            mainFieldCoefficients[n][m - 1] = dgnm;
                            secularVariationCoefficients[n][m - 1] = dhnm;
                        }
                    }
                }
            }
        return year;
    }

    /**
     * Return a date in (fractional) time units of years.
     */
    private static double decimalYear(Date date){

        // The calendar uses the default time zone and locale, so the fraction depends on the JVM's
        // settings.
        final GregorianCalendar fCalendar = new GregorianCalendar();
        fCalendar.setTime(date);
        final int fYear = fCalendar.get(GregorianCalendar.YEAR);
        // The year length comes from the calendar's maximum day count, not from the count for
        // fYear.
        final int fMxDays = fCalendar.getMaximum(GregorianCalendar.DAY_OF_YEAR);
        final double MIL_PER_YEAR = (double)fMxDays * 24.0 * 60.0 * 60.0 * 1000.0;
        final double fMilTod = (double) fCalendar.getTimeInMillis();
        fCalendar.clear();
        // Day 0 of January is accepted because GregorianCalendar is lenient by default and rolls
        // it to the last day of the previous month.
        fCalendar.set(fYear, GregorianCalendar.JANUARY, 0);
        final double fEpochMils = (double)fCalendar.getTimeInMillis();
        // Adds the elapsed milliseconds since that reference, as a fraction of the year length, to
        // the calendar year.
        return fYear + (fMilTod - fEpochMils) / MIL_PER_YEAR;
    }

    /**
     * Highest degree and order of the expansion; every coefficient and work array is sized maxN +
     * 1 from it.
     */
    private static final int maxN = 12;
    private double[][] recursionCoefficients = new double[maxN + 1][maxN + 1];

    /**
     * Computes the geomagnetic field at the given position and date.
     */
    @Unobfuscatable
    public GeomagneticField getField(final double latitude, final double longitude, final double altitude, final Date date){
        
        final double[] XcMCD = new double[maxN + 1];// Legendre values used at the poles
        final double[] XcM = new double[maxN + 1];// cos(m * angle)
        // Holds the same two-layout coefficients as the instance arrays, moved to the requested
        // date by the secular variation.
        final double[][] mdofnSP1 = new double[maxN + 1][maxN + 1];// coefficients at the requested date
        final double[][] XnmCF = new double[maxN + 1][maxN + 1];// derivatives of the Legendre functions
        final double[] XsM = new double[maxN + 1];// sin(m * angle)
        final double[] SnPcM = new double[(maxN + 1) * (maxN + 1)];// associated Legendre functions
        XcMCD[0] = 1;
        XcM[0] = 1;
        SnPcM[0] = 1;
        double sumDpuX;

        // Altitude in kilometres
        final double hgeocentric = altitude / 1e3;
        // Years from the model epoch; negative for dates before it, and applied linearly with no
        // limit.
        final double t = decimalYear(date) - epoch;

        // Convert geodetic coordinates to geocentric ones
            final double PI180 = Math.PI / 180.0;
            final double latRad = latitude * PI180;
            final double lonRad = longitude * PI180;
            final double latSinRad = Math.sin(latRad);
            final double lonSinRad = Math.sin(lonRad);
            final double latCosRad = Math.cos(latRad);
            final double lonCosRad = Math.cos(lonRad);
            final double lonSinRadSq = lonSinRad * lonSinRad;
            final double lonCosRadSq = lonCosRad * lonCosRad;
            
            // The angle from the latitude argument drives the sin and cos of m times the angle;
            // the angle from the longitude argument drives the ellipsoid terms below.
            XsM[1] = latSinRad;
            XcM[1] = latCosRad;
            
            // Square root of a^2 - (a^2 - b^2) s^2, with s the sine from the longitude argument;
            // h0 is the height times this value.
            double primeRadiusCurvature = Math.sqrt(equatorialRadiusSquared - radiusSquaredDifference * lonSinRadSq);
            final double h0 = hgeocentric * primeRadiusCurvature;

            /* Compute geocentric latitude in trig terms rather than use
             * arctangent function, since we already have cos/sin of the latitude.
             */
            final double delta = lonSinRad / (Math.sqrt((h0 + equatorialRadiusSquared) / (h0 + polarRadiusSquared)
                    * ((h0 + equatorialRadiusSquared) / (h0 + polarRadiusSquared)) * lonCosRadSq
                    + lonSinRadSq));
            // delta and epsilon act as sine and cosine of the geocentric angle; epsilon is 0
            // exactly at the poles, which the code tests for later.
            final double epsilon = Math.sqrt(1.0 - delta * delta);
            // Geocentric radius from r^2 = h^2 + 2 h q + (a^4 - (a^4 - b^4) s^2) / q^2, where q is
            // primeRadiusCurvature.
            final double geocentricRadius = Math.sqrt(hgeocentric * hgeocentric + 2.0 * h0
                + (equatorialRadiusFourth - ellipsoidFourthDifference * lonSinRadSq) / (primeRadiusCurvature * primeRadiusCurvature));
            // cO and sO are the cosine and sine of the angle between the geodetic and geocentric
            // frames, used for the final rotation.
            final double cO = (hgeocentric + Math.sqrt(equatorialRadiusSquared * lonCosRadSq + polarRadiusSquared * lonSinRadSq)) / geocentricRadius;
            final double sO = radiusSquaredDifference * lonCosRad * lonSinRad / (geocentricRadius * Math.sqrt(equatorialRadiusSquared * lonCosRadSq + polarRadiusSquared * lonSinRadSq));

            // Angle-addition formulas give sin and cos of m times the angle from the order m - 1
            // values, with no further trigonometric calls.
            for(int m = 2; m <= maxN; m++){
                XsM[m] = XsM[1] * XcM[m - 1] + XcM[1] * XsM[m - 1];
                XcM[m] = XcM[1] * XcM[m - 1] - XsM[1] * XsM[m - 1];
            }

            double ratio_0_to_r = referenceRadius / geocentricRadius;
            // Multiplied once at the top of each degree, so for degree n it equals
            // (referenceRadius / r)^(n + 2).
            double ratio_0_to_r_n = ratio_0_to_r * ratio_0_to_r;// Start with ratio(0,r)^(n+2) for n=0
            double Xar, Yar, Zar, YarD;
            Xar = Yar = Zar = YarD = 0;

            for(int n = 1; n <= maxN; n++){
                ratio_0_to_r_n *= ratio_0_to_r;
                for(int k = 0; k <= n; k++){
                    if(k == n){
                        // The diagonal case k == n takes its value from order k - 1 at degree n -
                        // 1.
                        SnPcM[n + k * (maxN + 1)] = epsilon * SnPcM[n - 1 + (k - 1) * (maxN + 1)];
                        sumDpuX = epsilon * XnmCF[k - 1][n - 1] + delta * SnPcM[n - 1 + (k - 1) * (maxN + 1)];
                        XnmCF[k][n] = sumDpuX;
                    }
                    // Degree 1, order 0 has no degree n - 2 term, so it uses only the first-order
                    // step.
                    if(n == 1 && k == 0){   
                        SnPcM[n + k * (maxN + 1)] = delta * SnPcM[n - 1 + k * (maxN + 1)];
                        sumDpuX = delta * XnmCF[k][n - 1] - epsilon * SnPcM[n - 1 + k * (maxN + 1)];
                        XnmCF[k][n] = sumDpuX;
                    }
                    // Other cases use the three-term recursion; entries at degree n - 2 with order
                    // above n - 2 are outside the triangle, so they are zeroed before use to make
                    // that term vanish.
                    if(n > 1 && n != k){  
                        if(k > n - 2){
                            SnPcM[n - 2 + k * (maxN + 1)] = 0.0;
                        }
                        if(k > n - 2){
                            XnmCF[k][n - 2] = 0.0;
                        }
                        SnPcM[n + k * (maxN + 1)] = delta * SnPcM[n - 1 + k * (maxN + 1)]
                                - recursionCoefficients[k][n] * SnPcM[n - 2 + k * (maxN + 1)];
                        sumDpuX = delta * XnmCF[k][n - 1] - epsilon * SnPcM[n - 1 + k * (maxN + 1)]
                                - recursionCoefficients[k][n] * XnmCF[k][n - 2];
                        XnmCF[k][n] = sumDpuX;
                    }
                    // Coefficients adjusted to the requested date
                    mdofnSP1[k][n] = mainFieldCoefficients[k][n] + t * secularVariationCoefficients[k][n];
                    if(k != 0){
                        mdofnSP1[n][k - 1] = mainFieldCoefficients[n][k - 1] + t * secularVariationCoefficients[n][k - 1];
                    }
                    // Legendre value scaled by the radius power, shared by the east and vertical
                    // sums.
                    final double XnnSP = ratio_0_to_r_n * SnPcM[n + k * (maxN + 1)];
                    // D3 and D4 combine the order-k coefficients with cos and sin of k times the
                    // angle; order 0 has no second coefficient, so it uses only the first.
                    double D3 = (k != 0) ? mdofnSP1[k][n] * XcM[k] + mdofnSP1[n][k - 1] * XsM[k] : mdofnSP1[k][n] * XcM[k];
                    double D4 = (k != 0) ? mdofnSP1[k][n] * XsM[k] - mdofnSP1[n][k - 1] * XcM[k] : mdofnSP1[k][n] * XsM[k];
                    // Xar sums the derivative terms, Yar the order-weighted terms and Zar the (n +
                    // 1)-weighted terms; all three are still geocentric.
                    Xar -= ratio_0_to_r_n * D3 * XnmCF[k][n];
                    Yar += k * D4 * XnnSP;
                    Zar += (n + 1) * D3 * XnnSP;
                    // At the poles the east component comes from a separate recursion
                    if(epsilon == 0.0 && k == 1){
                        if(n == 1){
                            XcMCD[n] = XcMCD[n - 1];
                        }else{
                            XcMCD[n] = delta * XcMCD[n - 1] - recursionCoefficients[k][n] * XcMCD[n - 2];
                        }
                        YarD += k * D4 * (ratio_0_to_r_n * XcMCD[n]);
                    }
                }
            }
            // At the poles the separately built YarD replaces the sum that would otherwise be
            // divided by zero.
            if(epsilon == 0.0) {
                Yar = YarD;
            }else{
                Yar /= epsilon;
            }
            // Rotate the field vector from geocentric to geodetic coordinates
            final double declinationArg1 = -Xar * cO - Zar * sO;
            final double declinationArg2 = Yar;
            final double verticalComponent = Xar * sO - Zar * cO;
            final double horizontalIntensity = Math.sqrt(declinationArg1 * declinationArg1 + declinationArg2 * declinationArg2);
            final double totalIntensity = Math.sqrt(horizontalIntensity * horizontalIntensity + verticalComponent * verticalComponent);
            // Declination and inclination are converted from radians to degrees by dividing by
            // PI180.
            final double d = Math.atan2(declinationArg2, declinationArg1) / PI180;
            final double i = Math.atan2(verticalComponent, horizontalIntensity) / PI180;
            return(new GeomagneticField(d,i,declinationArg1,declinationArg2,verticalComponent,horizontalIntensity,totalIntensity));    
    }
    
    /**
     * Filled once by the static initializer below and read by parseCoefficients and the field
     * initializer.
     */
    private static final String stringTable[];

    static {
        final String stringTableStrings[] = new String[4];
        int stringTableIndex = 0;
        String encoded = "";
        // action selects which step runs next; -1 marks the first pass, and each case sets the
        // step after it.
        int action = -1;
        do {
                final int cachingRing0 = action;
                action = -1;
                {final char ring[] = encoded.toCharArray();
                final int cachedLength0 = ring.length;
                int ring0Index = 0;

                // XOR every character with a repeating five-character key
                while (ring0Index < cachedLength0) {
                    int keyNumber;

                    // Each character is XORed with one of five key characters, chosen by its
                    // position modulo 5.
                    keyNumber = ring0Index % 5;
                    switch (keyNumber) {
                        case 0:
                            keyNumber = ('K');
                            break;
                        case 1:
                            keyNumber = ('/');
                            break;
                        case 2:
                            keyNumber = ('!');
                            break;
                        case 3:
                            keyNumber = ('i');
                            break;
                        default:
                            keyNumber = ('\t');
                            break;
                    }

                    ring[ring0Index] = (char) (keyNumber ^
                    ring[ring0Index]);

                    ++ring0Index;
                }

                final String decodedString0 = (new
                        String(ring)).intern();
                // Steps run in the order default, 0, 1, 2, filling indices 0 to 3; step 2 leaves
                // action at -1, which ends the do-while.
                switch (cachingRing0) {
                    case 0:
                        stringTableStrings[stringTableIndex++] = decodedString0;
                        encoded = "";
                        action = 1;
                    continue;
                    case 1:stringTableStrings[stringTableIndex++] =
                        decodedString0;
                        encoded = "";
                        action = 2;
                        continue;
                    case 2:
                        stringTableStrings[stringTableIndex++] = decodedString0;
                        break;
                    default:
                        stringTableStrings[stringTableIndex++] = decodedString0;
                        encoded = "";
                        action = 0;
                        continue;
                }
            }
        } while (action >= 0);
        // Assigned only after all four entries are filled, before the constructor reads index 3 as
        // the coefficient table.
        stringTable = stringTableStrings;
        WMM_2015 = (new WorldMagneticModel(stringTable[3]));
    }
}
