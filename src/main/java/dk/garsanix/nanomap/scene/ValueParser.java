package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Tag;

/**
 * Reads colour values of style properties: {@code #rgb}, {@code #rrggbb} and {@code rgb(r, g, b)}.
 */
public class ValueParser {

    /** Returns the colour as a paint, or null when the value is no colour. */
    public static Tag parsePaint(String value) {
        int[] rgb = parseRgb(value);
        return rgb != null ? Color2.fromRgb(rgb[0], rgb[1], rgb[2]) : null;
    }

    /** Returns the whole number of a size value such as {@code 400} or {@code 400.0}. */
    public static int parseInt(String value) {
        return (int) Math.round(parseRadius(value));
    }

    /** Returns the number of a length value. */
    public static double parseRadius(String value) {
        return Double.parseDouble(value.trim());
    }

    /** Returns red, green and blue 0..255, or null when the value is no colour. */
    public static int[] parseRgb(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        try {
            if (v.startsWith("#") && v.length() == 4) {
                int[] rgb = new int[3];
                for (int i = 0; i < 3; i++) {
                    rgb[i] = 17 * Integer.parseInt(v.substring(i + 1, i + 2), 16);
                }
                return rgb;
            }
            if (v.startsWith("#") && v.length() == 7) {
                int[] rgb = new int[3];
                for (int i = 0; i < 3; i++) {
                    rgb[i] = Integer.parseInt(v.substring(2 * i + 1, 2 * i + 3), 16);
                }
                return rgb;
            }
            if (v.startsWith("rgb(") && v.endsWith(")")) {
                String[] parts = v.substring(4, v.length() - 1).split(",");
                if (parts.length == 3) {
                    int[] rgb = new int[3];
                    for (int i = 0; i < 3; i++) {
                        rgb[i] = Math.max(0, Math.min(255, Integer.parseInt(parts[i].trim())));
                    }
                    return rgb;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
