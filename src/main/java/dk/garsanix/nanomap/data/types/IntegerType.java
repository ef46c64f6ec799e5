package dk.garsanix.nanomap.data.types;

/**
 * Parses integer cell values.
 */
public final class IntegerType {

    private IntegerType() {
    }

    /** Returns the integer written as text, or null when there is none. */
    public static Integer parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
