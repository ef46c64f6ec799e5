/*
 * Formats latitude and longitude as a four-letter, two-number grid reference and parses it back.
 * Letters from a 24-letter alphabet give the 15-degree band and then the whole degree within it,
 * each first for longitude and then for latitude. Longitude digits then latitude digits give the
 * fraction of a degree: 2, 3 or 4 digits per coordinate mean units of 1/60, 1/600 or 1/6000 of a
 * degree. Formatting uses the digit count fixed at construction, while parse infers the count from
 * the input's length.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.text.DecimalFormat;
import java.text.ParseException;

@RetainedAnnotation
public class GeorefPositionFormat extends PositionFormat {

    // string table, each entry XOR-decoded with a five-value key
    private static final String[] STRINGS = decodeAll(new String[]{
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    });

    private static final char[] alphabet =
            new char[]{
                    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                    'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R',
                    'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
            };
    /**
     * Fraction units per degree, 60 times ten to the power of digits minus two.
     */
    private int scale;
    private int digits;
    private DecimalFormat format;

    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @RetainedAnnotation
    public GeorefPositionFormat(String name, int numberOfDigits) {
        super(name);
        this.digits = numberOfDigits;
        // Only 2, 3 or 4 digits are accepted; each count has its own number pattern and scale.
        if (numberOfDigits == 2) {
            format = new DecimalFormat(STRINGS[14]);
            scale = 60;
        } else if (numberOfDigits == 3) {
            format = new DecimalFormat(STRINGS[13]);
            scale = 600;
        } else if (numberOfDigits == 4) {
            format = new DecimalFormat(STRINGS[12]);
            scale = 6000;
        } else {
            throw new IllegalArgumentException(STRINGS[15]);
        }
    }

    @RetainedAnnotation
    public int getNumberOfDigits() {
        return digits;
    }

    @Override
    public String formatLatLon(ReferenceEllipsoid ellipsoid, double lat, double lon) {

        // Adding 90 and 180 maps latitude -90 and longitude -180 to zero, the same origin that
        // parse subtracts back.
        lat = ReferenceEllipsoid.normalizeLat(lat) + 90;
        lon = ReferenceEllipsoid.normalizeLon(lon) + 180;

        int latInt = (int) lat;
        int lonInt = (int) lon;
        // Whole degrees are truncated and the remainder is scaled and rounded to fraction units.
        int latFrac = (int) Math.round((lat - latInt) * scale);
        int lonFrac = (int) Math.round((lon - lonInt) * scale);
        // Rounding can reach a full degree: at scale 60 a fraction of 0.9999 gives 59.994, rounded
        // to 60, which becomes 0 with one more degree.
        if (latFrac == scale) {
            latFrac = 0;
            latInt += 1;
        }
        if (lonFrac == scale) {
            lonFrac = 0;
            lonInt += 1;
        }
        // Splits the shifted degrees into a 15-degree band and the degree within it. Example:
        // longitude 10.5 shifts to 190.5, band 12 (N), degree 10 (L) and fraction 30 at scale 60;
        // latitude 0 shifts to 90, band 6 (G) and degree 0 (A).
        int q1 = lonInt / 15;
        int m = lonInt - q1 * 15;
        int q2 = latInt / 15;
        int n = latInt - q2 * 15;
        StringBuilder ret = new StringBuilder();
        ret.append(letterAt(q1))
                .append(letterAt(q2))
                .append(letterAt(m))
                .append(letterAt(n));
        ret.append(format.format(lonFrac));
        ret.append(format.format(latFrac));
        return ret.toString();
    }

    @Override
    public Point parse(ReferenceEllipsoid ellipsoid, String georef) throws ParseException {

        if (georef == null) {
            throw new ParseException(STRINGS[3], -1);
        }
        // Lengths 8, 10 and 12 are accepted, being four letters plus two equal digit groups of 2,
        // 3 or 4 digits.
        georef = georef.trim().toUpperCase();
        int length = georef.length();
        if (length < 8) {
            throw new ParseException(STRINGS[8] + georef, -1);
        }
        if (length > 12) {
            throw new ParseException(STRINGS[4] + georef, -1);
        }
        if (length % 2 != 0) {
            throw new ParseException(STRINGS[5] + georef, -1);
        }

        // p is where the latitude digits begin, e.g. length 10 gives p = 7 with three digits per
        // group.
        int p = 4 + (length - 4) / 2;
        int scale2 = 60;
        // Runs zero times at length 8 (scale 60) and twice at length 12 (scale 6000).
        for (int power = (length - 4) / 2 - 2; power > 0; power--) {
            scale2 *= 10;
        }
        // Each error reports the index of the first non-digit.
        for (int i = 4; i < p; i++) {
            if (!Character.isDigit(georef.charAt(i))) {
                throw new ParseException(STRINGS[1] + georef.substring(4, p), i);
            }
        }
        for (int i = p; i < length; i++) {
            if (!Character.isDigit(georef.charAt(i))) {
                throw new ParseException(STRINGS[9] + georef.substring(p, length), i);
            }
        }
        int lonFrac = Integer.parseInt(georef.substring(4, p));
        int latFrac = Integer.parseInt(georef.substring(p, length));

        // A fraction must stay below one degree, so at scale 60 the value 60 is rejected.
        if (lonFrac > scale2 - 1) {
            throw new ParseException(STRINGS[0] + lonFrac, 4);
        }
        if (latFrac > scale2 - 1) {
            throw new ParseException(STRINGS[7] + latFrac, p);
        }
        // Longitude band letters may run up to Z (index 23), latitude bands only up to N (12), and
        // degree letters up to Q (14). Example: NGLA3000 gives longitude -180 + 180 + 10 + 30/60 =
        // 10.5 and latitude -90 + 90 + 0 + 0 = 0, built with longitude first.
        double lon = -180 + 15 * parseLetterIndex(georef, 0, 23, STRINGS[10]) + parseLetterIndex(georef, 2, 14, STRINGS[2]) + ((double) lonFrac) / scale2;
        double lat = -90 + 15 * parseLetterIndex(georef, 1, 12, STRINGS[11]) + parseLetterIndex(georef, 3, 14, STRINGS[6]) + ((double) latFrac) / scale2;
        return new DefaultPoint(lon, lat);
    }

    private char letterAt(int x) {
        // The modulo wraps index 24 back to A, so the longitude band for shifted longitude 360 is
        // written as A.
        return alphabet[x % alphabet.length];
    }

    private int parseLetterIndex(String georef, int pos, int max, String messagePrefix) throws ParseException {
        char c = georef.charAt(pos);
        for (int i = 0; i <= max; i++) {
            if (c == alphabet[i]) {
                return i;
            }
        }
        throw new ParseException(messagePrefix + c, pos);
    }
}
