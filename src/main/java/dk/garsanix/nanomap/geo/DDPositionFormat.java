package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Formats and parses WGS84 coordinates, expressed in decimal degrees.
 */
@RetainedAnnotation
public class DDPositionFormat extends PositionFormat {
    @RetainedAnnotation
    public static final DDPositionFormat DEFAULT_INSTANCE;
    @RetainedAnnotation
    public static final DDPositionFormat PRETTY_INSTANCE;
    /**
     * Formatter used for latitude and longitude numbers.
     */
    private DecimalFormat decimalFormat;
    /**
     * Number of decimals used when formatting latitude and longitude numbers
     *
     * @serial
     */
    private int numberOfDecimals;
    /**
     * Degree mark appended to each number
     */
    private String degreeMark;
    /**
     * Separator between latitude and longitude
     */
    private String separator;

    /**
     * Constructs a DDPositionFormat with the given number of decimals to be used in successive calls to
     * {@link #formatLatLon}.  If numberOfDecimals is 0 only integer numbers are displayed; a negative
     * number of decimals is rejected.
     *
     * @param numberOfDecimals Number of decimals to be used; 0 means no decimal point
     * @param degreeMark       The string used to mark a number as being degrees (can be empty, but not null)
     * @param separator        Can be empty, but not null
     */
    @RetainedAnnotation
    public DDPositionFormat(String outOfRangeMarker, int numberOfDecimals, String degreeMark, String separator) {
        super(outOfRangeMarker);
        if (numberOfDecimals <= 0 && numberOfDecimals != 0) {
            throw new IllegalArgumentException(messages2[3]);
        } else if (numberOfDecimals == 0) {
            decimalFormat = new DecimalFormat(messages2[2]);
        } else {
            StringBuilder format = new StringBuilder(messages2[0]);
            int remaining = numberOfDecimals;
            while (remaining-- > 0)
                format.append("");
            decimalFormat = new DecimalFormat(format.toString(), DecimalFormatSymbols.getInstance(Locale.UK));
        }
        if (degreeMark == null) throw new IllegalArgumentException(messages2[1]);
        if (separator == null) throw new IllegalArgumentException(messages2[4]);
        this.numberOfDecimals = numberOfDecimals;
        this.degreeMark = degreeMark;
        this.separator = separator;
    }

    /**
     * @return The number of decimals shown for formatted numbers; 0 means none
     * @serial
     */
    @RetainedAnnotation
    public int getNumberOfDecimals() {
        return numberOfDecimals;
    }

    /**
     * @return String appended to each formatted number (can be the empty string, but not null)
     * @serial
     */
    @RetainedAnnotation
    public String getDegreeMark() {
        return degreeMark;
    }

    /**
     * @return The string that separates latitude and longitude in formatted numbers; can be the empty string, but not null.
     * @serial
     */
    @RetainedAnnotation
    public String getSeparator() {
        return separator;
    }

    /**
     * Shows within provided precision settings.
     *
     * @see dk.garsanix.nanomap.geo.PositionFormat#formatLatLon(ReferenceEllipsoid, double, double)
     */
    @Override
    public String formatLatLon(ReferenceEllipsoid coordinateSystem, double lat, double lon) {
        lat = ReferenceEllipsoid.normalizeLat(lat);
        lon = ReferenceEllipsoid.normalizeLon(lon);
        StringBuilder result = new StringBuilder();
        result.append(decimalFormat.format(lat)).append(degreeMark);
        result.append(separator);
        result.append(decimalFormat.format(lon)).append(degreeMark);
        return result.toString();
    }

    /**
     * Accepts latitude and longitude divided by the separator; spaces and degree marks are ignored.
     *
     * @see dk.garsanix.nanomap.geo.PositionFormat#parse(ReferenceEllipsoid, String)
     */
    @Override
    public Point parse(ReferenceEllipsoid coordinateSystem, String coordinatesAsString) throws ParseException {
        try {
            if (coordinatesAsString == null) return null;
            coordinatesAsString = coordinatesAsString.trim().replace(" ", "").replace(degreeMark, "").replace("", "");
            String divider = getSeparator().replace(" ", "");
            int commaPos = coordinatesAsString.indexOf(divider, 1);
            if (commaPos == -1) throw new ParseException(messages2[6] + coordinatesAsString, -1);
            double lat = ReferenceEllipsoid.normalizeLat(Double.parseDouble(coordinatesAsString.substring(0, commaPos)));
            double lon = ReferenceEllipsoid.normalizeLon(Double.parseDouble(coordinatesAsString.substring(commaPos + divider.length())));
            return new DefaultPoint(lon, lat);
        } catch (Exception ex) {
            throw new ParseException(messages2[5] + coordinatesAsString, -1);
        }
    }

    // Strings are stored XOR-scrambled with a five-character key.
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] messages2 = new String[9];

    static {
        messages2[0] = unscramble("");
        messages2[1] = unscramble("");
        messages2[2] = unscramble("");
        messages2[3] = unscramble("");
        messages2[4] = unscramble("");
        messages2[5] = unscramble("");
        messages2[6] = unscramble("");
        messages2[7] = unscramble("");
        messages2[8] = unscramble("");
        DEFAULT_INSTANCE = new DDPositionFormat(messages2[8], 6, "", "");
        PRETTY_INSTANCE = new DDPositionFormat(messages2[7], 6, "", "");
    }
}
