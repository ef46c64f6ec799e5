/*
 * Turns a latitude and longitude on a given ellipsoid into a UTM zone with hemisphere mark,
 * easting and northing via UTMPoint, or into the out-of-range marker when UTMPoint rejects the
 * position. Its fixed text is unscrambled once, when the class loads.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * Formats positions as UTM zone, easting and northing.
 */
@RetainedAnnotation
public class AbbreviatedUTMFormat extends PositionFormat {
    /**
     * Built during class initialization, so it is ready before any instance passes it to the
     * superclass.
     */
    private static final String defaultFormatString = unscramble("");

    // Strings are stored XOR-scrambled with a five-character key.
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters by index; index 7, for example, gives 7 % 5 =
            // 2 and uses 94.
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @RetainedAnnotation
    public AbbreviatedUTMFormat() {
        super(defaultFormatString);
    }

    @RetainedAnnotation
    public AbbreviatedUTMFormat(String formatString) {
        super(formatString);
    }

    /**
     * Easting and northing are rounded to whole meters.
     *
     * @return Zone and hemisphere, then easting and northing, separated by spaces.
     */
    @Override
    public String formatLatLon(ReferenceEllipsoid coordinateSystem, double lat, double lon) {
        // Normalizing first means the range test and the projection both see the same adjusted
        // values.
        lat = ReferenceEllipsoid.normalizeLat(lat);
        lon = ReferenceEllipsoid.normalizeLon(lon);
        if (UTMPoint.inRange(lat, lon, true)) {
            UTMPoint utm = UTMPoint.valueOfGeographicLatitudeLongitude(coordinateSystem, lat, lon, true);
            StringBuilder result = new StringBuilder();
            result.append(utm.getZone()).append(utm.isNorthernHemisphere() ? "" : "").
                    append(" ").
                    append(Math.rint(utm.getEasting())).
                    append(" ").append(Math.rint(utm.getNorthing()));
            return result.toString();
        } else {
            return outOfRangeMarker;
        }
    }
}
