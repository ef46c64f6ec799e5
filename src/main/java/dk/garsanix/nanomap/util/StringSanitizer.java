package dk.garsanix.nanomap.util;

/**
 * Makes text safe to write to a log: control characters (line breaks included) become spaces,
 * so one message stays one log line.
 */
public final class StringSanitizer {

    private StringSanitizer() {
    }

    public static String sanitize(String text) {
        if (text == null)
            return null;
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isISOControl(chars[i]))
                chars[i] = ' ';
        }
        return new String(chars);
    }
}
