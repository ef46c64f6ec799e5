package dk.garsanix.nanomap.util;

/**
 * A token: a fixed symbol (keyword, delimiter, operator), compared by identity,
 * or a piece of text read between symbols.
 */
public class Category {

    private final String value;

    public Category(String value) {
        this.value = value;
    }

    /** @return The token's text. */
    public String getValue() {
        return value;
    }

    /** @return Length of the token's text. */
    public int length() {
        return value.length();
    }

    @Override
    public String toString() {
        return value;
    }
}
