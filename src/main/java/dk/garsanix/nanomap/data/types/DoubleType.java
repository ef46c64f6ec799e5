package dk.garsanix.nanomap.data.types;

/**
 * Parses decimal cell values.
 */
public final class DoubleType {

    private DoubleType() {
    }

    /** Returns the number written as text, or null when there is none. */
    public static Double parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
