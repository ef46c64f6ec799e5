package dk.garsanix.nanomap.util;

/**
 * Rewrites a string.
 */
public interface StringTransform {

    /**
     * @param item String to rewrite.
     * @return The rewritten string.
     */
    String transform(String item);
}
