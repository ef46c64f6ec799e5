/*
 * Builds a JSON settings object listing elevations for a flat array of longitude/latitude pairs.
 * evaluateAll queries the cache once per pair, and each pair becomes one feature holding its two
 * coordinates and, when known, its elevation. The collection key, elevation key and error message
 * come from the static label table.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.util.JsonSettings;

import java.util.ArrayList;
import java.util.List;

public class ElevationSamples {
    private static final String[] labels;
    static {
        String[] labels2 = new String[]{decode(""), decode(""), decode("")};
        labels = labels2;
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static JsonSettings toFeatureCollection(TileCache cache, double[] coordinates) {
        JsonSettings map = new JsonSettings();
        double[] values = evaluateAll(cache, coordinates);
        List<JsonSettings> features = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            JsonSettings feature = new JsonSettings();
            feature.putDouble("", coordinates[2 * i]);
            feature.putDouble("", coordinates[2 * i + 1]);
            // NaN means no elevation, whether from the cache or because the cache is null, and the
            // elevation key is then omitted.
            if (!Double.isNaN(values[i])) {
                feature.putDouble(labels[1], values[i]);
            }
            features.add(feature);
        }
        map.putCollection(labels[0], features);
        return map;
    }

    private static double[] evaluateAll(TileCache cache, double[] coordinates) {
        // A null array or an odd length is rejected before any lookup, and an empty array yields
        // an empty feature list.
        if (coordinates == null || coordinates.length % 2 != 0) {
            throw new IllegalArgumentException(labels[2]);
        }
        double[] out = new double[coordinates.length / 2];
        for (int i = 0; i < out.length; i++) {
            // A null cache gives NaN for every pair rather than an error.
            out[i] = cache != null ? cache.elevationAt(coordinates[2 * i], coordinates[2 * i + 1]) : Double.NaN;
        }
        return out;
    }
}
