package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Position format to format values as <em>degrees + decimal minutes</em>.
 * <p>
 * Degrees are formatted as two digits for latitude and three digits for
 * longitude. Minutes are formatted as two digits integers, plus an optional number
 * of fraction digits (specified as a construction parameter). Fractional minute
 * digits are rounded to the specified number of fraction digits.
 * </p>
 * <p>
 * Degree symbol and minute symbol are configurable.
 * </p>
 * <p>
 * The hemisphere indication (N, S, E, W) is also optional.
 * </p>
 */
@RetainedAnnotation
public class DMPositionFormat extends PositionFormat {
    private DecimalFormat formatter;
    private int numberOfDecimals;
    private String degreeMark = "";
    private String minuteMark = "";
    private boolean hemisphereIndication = true;
    private String separator = "";

    /**
     * Constructor taking the number of fraction digits in the minutes field,
     * strings to use for degree and minute marks, and whether hemisphere
     * designations are to be appended to final values.
     *
     * @param outOfRangeMarker Value passed on to the {@link PositionFormat} constructor.
     * @param numberOfDecimals Number of fraction digits to use.
     * @param degreeMark Degree symbol (e.g. °) written after the degree value.
     * @param minuteMark Minute symbol (e.g. ') written after the minute value.
     * @param hemisphereIndication Whether to append hemisphere letter indicators
     * @param separator String to put in between the latitude value and the
     *        longitude value.
     */
    @RetainedAnnotation
    public DMPositionFormat(String outOfRangeMarker, int numberOfDecimals, String degreeMark, String minuteMark, boolean hemisphereIndication, String separator) {
        super(outOfRangeMarker);
        if (numberOfDecimals > 0) {
            StringBuilder builder = new StringBuilder(decodedStrings[16]);
            int remaining = numberOfDecimals;
            while (remaining-- > 0)
                builder.append("");
            this.formatter = new DecimalFormat(builder.toString(), DecimalFormatSymbols.getInstance(Locale.UK));
        } else if (numberOfDecimals == 0) {
            this.formatter = new DecimalFormat(decodedStrings[14]);
        } else {
            throw new IllegalArgumentException(decodedStrings[12]);
        }
        this.numberOfDecimals = numberOfDecimals;

        if (degreeMark == null)
            throw new IllegalArgumentException(decodedStrings[15]);
        if (minuteMark == null)
            throw new IllegalArgumentException(decodedStrings[13]);
        if (separator == null)
            throw new IllegalArgumentException(decodedStrings[11]);

        this.degreeMark = degreeMark;
        this.minuteMark = minuteMark;
        this.hemisphereIndication = hemisphereIndication;
        this.separator = separator;
    }
    
    @RetainedAnnotation
    public int getNumberOfDecimals() {
        return this.numberOfDecimals;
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
    public boolean isHemisphereIndicationEnabled() {
        return this.hemisphereIndication;
    }
    
    @RetainedAnnotation
    public String getSeparator() {
        return this.separator;
    }

    @Override
    public String formatLatLon(ReferenceEllipsoid ellipsoid, double latitude, double longitude) {
        latitude = ReferenceEllipsoid.normalizeLat(latitude);
        longitude = ReferenceEllipsoid.normalizeLon(longitude);
        boolean positiveLatitude = true;
        if (latitude < 0) {
            positiveLatitude = false;
            latitude = -latitude;
        }
        boolean positiveLongitude = true;
        if (longitude < 0) {
            positiveLongitude = false;
            longitude = -longitude;
        }
        int latitudeDegs = (int) latitude;
        double latitudeMins = (latitude - latitudeDegs) * 60;
        int longitudeDegs = (int) longitude;
        double longitudeMins = (longitude - longitudeDegs) * 60;
        String latitudeMinsString = formatter.format(latitudeMins);
        if (latitudeMinsString.startsWith(decodedStrings[9])) {
            latitudeDegs++;
            latitudeMins = 0;
        }
        String longitudeMinsString = formatter.format(longitudeMins);
        if (longitudeMinsString.startsWith(decodedStrings[10])) {
            longitudeDegs++;
            longitudeMins = 0;
        }
        return postFormat(padToTwoDigits(latitudeDegs), formatter.format(latitudeMins), positiveLatitude, padToThreeDigits(longitudeDegs), formatter.format(longitudeMins), positiveLongitude);
    }

    /**
     * Method to format the lat/lon numbers into a final string,
     * allowing descendant classes to customize the format (adding or
     * removing fields) while retaining the general algorithms of
     * preparing lat/long numbers.
     * @param latitudeDegs Latitude degrees, two digits.
     * @param latitudeMins Latitude minutes, formatted according to the
     *        settings of the instance.
     * @param positiveLatitude Latitude sign, true if latitude is positive (north).
     * @param longitudeDegs Longitude degrees, three digits.
     * @param longitudeMins Longitude minutes, formatted according to the
     *        settings of the instance.
     * @param positiveLongitude Longitude sign, true if longitude is positive (east).
     * @return The formatted string.
     */
    @RetainedAnnotation
    protected String postFormat(String latitudeDegs, String latitudeMins, boolean positiveLatitude, String longitudeDegs, String longitudeMins, boolean positiveLongitude) {
        StringBuilder builder = new StringBuilder();
        builder.append(latitudeDegs).append(degreeMark);
        builder.append(latitudeMins).append(minuteMark);
        if (hemisphereIndication) {
            builder.append(positiveLatitude ? 'N' : 'S');
        }
        builder.append(separator);
        builder.append(longitudeDegs).append(degreeMark);
        builder.append(longitudeMins).append(minuteMark);
        if (hemisphereIndication) {
            builder.append(positiveLongitude ? 'E' : 'W');
        }
        return builder.toString();
    }

    @Override
    public Point parse(String latLon) throws ParseException {
        if (latLon == null) {
            return null;
        }
        // First parse first part
        double sign = 1;
        latLon = latLon.trim().toUpperCase();
        int latLonSplit = latLon.indexOf('N');
        if (latLonSplit == -1) {
            latLonSplit = latLon.indexOf('S');
            sign = -1;
        }
        if (latLonSplit == -1) {
            throw new ParseException(decodedStrings[8], -1);
        }
        double longitudeSign = 1;
        int lonEnd = latLon.indexOf('E');
        if (lonEnd == -1) {
            lonEnd = latLon.indexOf('W');
            longitudeSign = -1;
        }
        if (lonEnd == -1) {
            throw new ParseException(decodedStrings[7], -1);
        }
        if (lonEnd < latLonSplit) {
            throw new ParseException(decodedStrings[5], -1);
        }
        String latStr = keepDigits(latLon.substring(0, latLonSplit));
        int dotPos = latStr.indexOf("");
        double lat;
        if (dotPos == -1) {
            latStr = padLeft(latStr, 4 - latStr.length());
            if (latStr.length() != 4)
                throw new ParseException(decodedStrings[0], 0);
            lat = sign * (Double.parseDouble(latStr.substring(0, 2)) + Double.parseDouble(latStr.substring(2, 4)) / 60);
        } else {
            if (dotPos > 4)
                throw new ParseException(decodedStrings[2], 0);
            latStr = padLeft(latStr, 4 - dotPos);
            lat = sign * (Double.parseDouble(latStr.substring(0, 2)) + Double.parseDouble(latStr.substring(2)) / 60);
        }
        if (lat > 90 || lat < -90)
            throw new ParseException(decodedStrings[6], 0);
        String lonStr = keepDigits(latLon.substring(latLonSplit + 1, lonEnd));
        dotPos = lonStr.indexOf("");
        double lon;
        if (dotPos == -1) {
            lonStr = padLeft(lonStr, 5 - lonStr.length());
            if (lonStr.length() != 5)
                throw new ParseException(decodedStrings[4], 0);
            lon = longitudeSign * (Double.parseDouble(lonStr.substring(0, 3)) + Double.parseDouble(lonStr.substring(3, 5)) / 60);
        } else {
            if (dotPos > 5)
                throw new ParseException(decodedStrings[1], 0);
            lonStr = padLeft(lonStr, 5 - dotPos);
            lon = longitudeSign * (Double.parseDouble(lonStr.substring(0, 3)) + Double.parseDouble(lonStr.substring(3)) / 60);
        }
        if (lon > 180 || lon < -180)
            throw new ParseException(decodedStrings[3], latLonSplit + 1);

        return new DefaultPoint(lon, lat);
    }

    /**
     * Strip all characters but digits and dot.
     * @param aString The string.
     * @return A new string minus the removed characters.
     */
    protected String keepDigits(String aString) {
        aString = aString.replaceAll("", "");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < aString.length(); i++) {
            char c = aString.charAt(i);
            if (Character.isDigit(c) || c == '.') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    protected static String padToTwoDigits(int i) {
        return i >= 10 ? Integer.toString(i) : "" + Integer.toString(i);
    }

    protected static String padToThreeDigits(int i) {
        if (i >= 100) {
            return Integer.toString(i);
        } else if (i >= 10) {
            return "" + Integer.toString(i);
        } else {
            return decodedStrings[17] + Integer.toString(i);
        }
    }

    private static String padLeft(String aString, int padlength) {
        if (padlength > 0) {
            StringBuilder builder = new StringBuilder();
            while (padlength-- > 0) {
                builder.append("");
            }
            builder.append(aString);
            return builder.toString();
        }
        return aString;
    }

    private static final String[] decodedStrings;
    static {
        // Strings are stored XOR-encoded with a repeating five-value key
        String[] obfuscatedStrings = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[obfuscatedStrings.length];
        for (int currentStringIndex = 0; currentStringIndex < obfuscatedStrings.length; currentStringIndex++) {
            char[] charra = obfuscatedStrings[currentStringIndex].toCharArray();
            for (int charIdx = 0; charIdx < charra.length; charIdx++) {
                int decodeInstruction;
                switch (charIdx % 5) {
                    case 0:
                        decodeInstruction = 7;
                        break;
                    case 1:
                        decodeInstruction = 67;
                        break;
                    case 2:
                        decodeInstruction = 115;
                        break;
                    case 3:
                        decodeInstruction = 4;
                        break;
                    default:
                        decodeInstruction = 51;
                }
                charra[charIdx] = (char) (charra[charIdx] ^ decodeInstruction);
            }
            decoded[currentStringIndex] = new String(charra).intern();
        }
        decodedStrings = decoded;
    }
}
