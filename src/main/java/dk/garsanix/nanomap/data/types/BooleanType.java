package dk.garsanix.nanomap.data.types;

/**
 * Parses boolean cell values.
 */
public final class BooleanType {

    private BooleanType() {
    }

    /** Returns the boolean written as text, or null when the text is no boolean. */
    public static Boolean parse(String value) {
        if (Boolean.TRUE.toString().equals(value)) {
            return Boolean.TRUE;
        }
        if (Boolean.FALSE.toString().equals(value)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
