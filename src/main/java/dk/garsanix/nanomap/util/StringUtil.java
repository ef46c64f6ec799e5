package dk.garsanix.nanomap.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static string helpers; null-safe where callers pass nulls through.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String toLower(String s) {
        return s != null ? s.toLowerCase(Locale.ROOT) : null;
    }

    /** @return The characters of the text, or null for null. */
    public static char[] toChars(String s) {
        return s != null ? s.toCharArray() : null;
    }

    public static String trimToLower(String s) {
        return s != null ? s.trim().toLowerCase(Locale.ROOT) : null;
    }

    public static String trimToUpper(String s) {
        return s != null ? s.trim().toUpperCase(Locale.ROOT) : null;
    }

    /** @return The parts joined with the separator between them. */
    public static String join(String[] parts, String separator) {
        return String.join(separator, parts);
    }

    /** @return The text without the given mark at both its start and its end, if it has both. */
    public static String stripAround(String s, String mark) {
        if (s.length() >= 2 * mark.length() && s.startsWith(mark) && s.endsWith(mark))
            return s.substring(mark.length(), s.length() - mark.length());
        return s;
    }

    /** @return The text with the pad character put before it up to the width. */
    public static String padLeft(String s, int width, char pad) {
        final StringBuilder padded = new StringBuilder();
        for (int i = s.length(); i < width; i++)
            padded.append(pad);
        return padded.append(s).toString();
    }

    /** @return The non-empty parts of a list of names separated by commas or white space. */
    public static List<String> splitNames(String s) {
        final List<String> parts = new ArrayList<>();
        if (s == null)
            return parts;
        for (String part : s.split("[,\\s]+")) {
            if (!part.isEmpty())
                parts.add(part);
        }
        return parts;
    }

    /** @return The text trimmed with each run of white space made one space; null for null or blank text. */
    public static String normalize(String s) {
        if (s == null || s.trim().isEmpty())
            return null;
        return s.trim().replaceAll("\\s+", " ");
    }

    /** @return The trimmed, non-empty parts of the text between the separators. */
    public static List<String> splitTrimmed(String s, String separator) {
        final List<String> parts = new ArrayList<>();
        if (s == null)
            return parts;
        int start = 0;
        while (start <= s.length()) {
            int end = separator.isEmpty() ? -1 : s.indexOf(separator, start);
            if (end < 0)
                end = s.length();
            final String part = s.substring(start, end).trim();
            if (!part.isEmpty())
                parts.add(part);
            start = end + Math.max(separator.length(), 1);
        }
        return parts;
    }
}
