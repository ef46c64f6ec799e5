/*
 * Formats WGS84 positions as degrees, minutes and seconds and parses them back. formatLatLon
 * normalizes both values, splits off the hemisphere, and breaks each absolute value into whole
 * degrees, whole minutes and fractional seconds. It carries a rounded-up second into the minutes
 * and degrees, then hands the padded parts to postFormat, which subclasses may override to change
 * the layout. parse expects latitude before longitude, each ending in a hemisphere letter, with
 * fixed-width degree fields of two digits for latitude and three for longitude. The marks,
 * separator and decimals given at construction are used only when formatting.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

@RetainedAnnotation
public class DMSPositionFormat extends PositionFormat {

    // encoded literals, decoded when the class is loaded
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
    
    /**
     * Must come after strings: static fields initialize in textual order, and the constructor
     * reads strings.
     */
    @RetainedAnnotation
    public static final DMSPositionFormat DEFAULT_INSTANCE = new DMSPositionFormat(
            strings[12],
            2,
            "",
            "",
            "",
            true,
            "");
    
    @RetainedAnnotation
    public static final DMSPositionFormat PRETTY_INSTANCE = new DMSPositionFormat(
            strings[11],
            2,
            "",
            "",
            "",
            true,
            "");

    /**
     * Built from the decimal count; it formats the seconds and also decides whether they round up
     * to a carry.
     */
    private DecimalFormat df;
    private int decimals;
    private String degreeMark;
    private String minuteMark;
    private String secondMark;
    private boolean hemisphereIndication;
    private String separator;

    @RetainedAnnotation
    public DMSPositionFormat(String name, int decimals) {
        // Delegates with the default marks and separator and with hemisphere letters on.
        this(name, decimals,"", "", "", true, "");
    }

    @RetainedAnnotation
    public DMSPositionFormat(String name,
                             int decimals,
                             String degreeMark,
                             String minuteMark,
                             String secondMark,
                             boolean hemisphereIndication,
                             String separator) {
        super(name);
        // The pattern is strings[3] with one addition per decimal, so decimals = 2 runs the loop
        // twice.
        if (decimals > 0) {
            StringBuilder sb = new StringBuilder(strings[3]);
            int remaining = decimals;
            while (remaining-- > 0) {
                sb.append("");
            }
            // UK symbols keep '.' as the decimal separator whatever the default locale is; the
            // zero-decimal branch uses the default locale's symbols.
            this.df = new DecimalFormat(sb.toString(), DecimalFormatSymbols.getInstance(Locale.UK));
        } else if (decimals == 0) {
            this.df = new DecimalFormat(strings[7]);
        } else {
            throw new IllegalArgumentException(strings[8]);
        }
        this.decimals = decimals;
        // The null checks run after the formatter is built, but any null still throws before a
        // field is assigned.
        if (degreeMark == null) {
            throw new IllegalArgumentException(strings[5]);
        }
        if (minuteMark == null) {
            throw new IllegalArgumentException(strings[4]);
        }
        if (secondMark == null) {
            throw new IllegalArgumentException(strings[6]);
        }
        if (separator == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        this.degreeMark = degreeMark;
        this.minuteMark = minuteMark;
        this.secondMark = secondMark;
        this.hemisphereIndication = hemisphereIndication;
        this.separator = separator;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @RetainedAnnotation
    public int getNumberOfDecimals() {
        return this.decimals;
    }

    @RetainedAnnotation
    public String getDegreeMark() {
        return this.degreeMark;
    }

    @RetainedAnnotation
    public String getMinuteMark() {
        return this.minuteMark;
    }

    @RetainedAnnotation
    public String getSecondMark() {
        return this.secondMark;
    }

    @RetainedAnnotation
    public boolean isHemisphereIndicationEnabled() {
        return this.hemisphereIndication;
    }

    @RetainedAnnotation
    public String getSeparator() {
        return this.separator;
    }

    @Override
    public String formatLatLon(ReferenceEllipsoid referenceEllipsoid, double lat, double lon) {
        lat = ReferenceEllipsoid.normalizeLat(lat);
        lon = ReferenceEllipsoid.normalizeLon(lon);
        boolean north = true;
        if (lat < 0) {
            north = false;
            lat = -lat;
        }
        boolean east = true;
        if (lon < 0) {
            east = false;
            lon = -lon;
        }
        int latDegrees, lonDegrees;
        double latRem, lonRem;
        // Example: 55.5125 gives 55 degrees, 0.5125 × 60 = 30.75 so 30 minutes, then 0.75 × 60 =
        // 45.0 seconds.
        latDegrees = (int) lat;
        latRem = (lat - latDegrees) * 60;
        int latMinutes;
        latMinutes = (int) latRem;
        latRem = (latRem - latMinutes) * 60;
        double latSeconds;
        latSeconds = latRem;

        lonDegrees = (int) lon;
        lonRem = (lon - lonDegrees) * 60;
        int lonMinutes;
        lonMinutes = (int) lonRem;
        lonRem = (lonRem - lonMinutes) * 60;
        double lonSeconds;
        lonSeconds = lonRem;

        // carry seconds that round up to a full minute
        if (df.format(latSeconds).startsWith(strings[0])) {
            latSeconds = 0;
            latMinutes++;
            // Example: 59 minutes become 60 after the carry, so degrees gain one and minutes reset
            // to 0.
            if (latMinutes >= 60) {
                latDegrees++;
                latMinutes = 0;
            }
        }
        // The same carry for longitude, tested against strings[1].
        if (df.format(lonSeconds).startsWith(strings[1])) {
            lonSeconds = 0;
            lonMinutes++;
            if (lonMinutes >= 60) {
                lonDegrees++;
                lonMinutes = 0;
            }
        }
        // Latitude degrees are padded for two digits and longitude degrees for three, matching the
        // fixed widths parse reads.
        return postFormat(padTwo(latDegrees),
                          padTwo(latMinutes), 
                          df.format(latSeconds), 
                          north,
                          padThree(lonDegrees),
                          padTwo(lonMinutes), 
                          df.format(lonSeconds), 
                          east);
    }

    @RetainedAnnotation
    protected String postFormat(String latDegrees, String latMinutes, String latSeconds, boolean north,
                                String lonDegrees, String lonMinutes, String lonSeconds, boolean east) {
        StringBuilder sb = new StringBuilder();
        sb.append(latDegrees).append(degreeMark);
        sb.append(latMinutes).append(minuteMark);
        sb.append(latSeconds).append(secondMark);
        // The hemisphere letter follows the seconds mark, which is where parse looks for it.
        if (hemisphereIndication) {
            sb.append(north ? 'N' : 'S');
        }
        sb.append(separator);
        sb.append(lonDegrees).append(degreeMark);
        sb.append(lonMinutes).append(minuteMark);
        sb.append(lonSeconds).append(secondMark);
        if (hemisphereIndication) {
            sb.append(east ? 'E' : 'W');
        }
        return sb.toString();
    }

    @Override
    public Point parse(ReferenceEllipsoid referenceEllipsoid, String str) throws ParseException {
        try {
            if (str == null) {
                return null;
            }
            // Upper-casing lets lower-case hemisphere letters match. 'N' is searched before 'S',
            // so the first 'N' anywhere wins.
            str = str.trim().toUpperCase();

            // Where does the first hemisphere indication occur
            int latHemPos = str.indexOf('N');
            if (latHemPos == -1) {
                latHemPos = str.indexOf('S');
            }
            // A missing hemisphere letter or a longitude before the latitude returns null rather
            // than throwing.
            if (latHemPos == -1) {
                return null;
            }

            // Where does the second hemisphere indication occur
            int lonHemPos = str.indexOf('E');
            if (lonHemPos == -1) {
                lonHemPos = str.indexOf('W');
            }
            if (lonHemPos == -1) {
                return null;
            }
            if (lonHemPos < latHemPos) {
                return null;
            }

            // skip to the first digit of the longitude
            int separatorPos = latHemPos + 1;
            // Skips the separator and any marks. If no digit follows, charAt throws, and the catch
            // turns that into a ParseException.
            while (!Character.isDigit(str.charAt(separatorPos))) {
                separatorPos++;
            }

            // pick out latitude
            double latitude;
            // Offsets are fixed, so this part must be plain digits: degrees at 0-1, minutes at 2-3
            // and seconds from 4. For "553045.5N" this gives 55 + 30/60 + 45.5/3600 ≈ 55.51264.
            String latStr = str.substring(0, latHemPos).trim();
            latitude = parseNumber(latStr, 0, 2); // deg
            latitude += parseNumber(latStr, 2, 2) / 60; // min
            latitude += parseNumber(latStr, 4, 100) / 3600; // sec
            char northOrSouth = str.charAt(latHemPos);
            if (northOrSouth == 'S') {
                latitude = -latitude;
            }

            // pick out longitude
            String lonStr = str.substring(separatorPos, lonHemPos).trim();
            double longitude;
            // Longitude uses three degree digits: "0123015.25E" gives 12 + 30/60 + 15.25/3600 ≈
            // 12.50424.
            longitude = parseNumber(lonStr, 0, 3); // deg
            longitude += parseNumber(lonStr, 3, 2) / 60; // min
            longitude += parseNumber(lonStr, 5, 100) / 3600; // sec
            char westOrEast = str.charAt(lonHemPos);
            if (westOrEast == 'W') {
                longitude = -longitude;
            }

            // DefaultPoint takes longitude first.
            return new DefaultPoint(longitude, latitude);
        } catch (Exception e) {
            // Any failure, such as a field past the end of the text or a number that will not
            // parse, becomes a ParseException carrying the input.
            throw new ParseException(strings[10]+str, -1);
        }
    }

    // number starts at position currently being inspected as a digit
    protected double parseNumber(String str, int iStart, int deg) {
        // The character at iStart is taken without a check, then up to deg-1 more digits, '.' or
        // ','. For example, ("553045.5", 4, 100) reads "45.5", and a start past the end makes
        // substring throw.
        int n;
        n = 1;
        while (iStart + n < str.length() && n < deg) {
            char c = str.charAt(iStart + n);
            if (Character.isDigit(c) || c == '.' || c == ',') {
                n++;
            } else {
                break;
            }
        }
        return Double.parseDouble(str.substring(iStart, iStart + n));
    }

    protected static String padTwo(int n) {
        // Numbers of 10 and up go straight through Integer.toString.
        return (n >= 10) ? Integer.toString(n) : "" + Integer.toString(n);
    }

    protected static String padThree(int n) {
        // Three ranges: 100 and up unchanged, 10 to 99 with the inline literal in front, and below
        // 10 with strings[9] in front.
        return (n >= 100) ? Integer.toString(n) : (n >= 10) ? "" + Integer.toString(n) : strings[9] + Integer.toString(n);
    }
}
