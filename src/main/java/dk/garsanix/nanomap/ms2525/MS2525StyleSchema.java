/*
 * Builds a fixed set of named color schemes for MS2525 symbols and picks a symbol's fill color
 * from one of them. A hidden base scheme holds a map from color keys to color text, and each
 * public scheme is a copy of it with some entries replaced; the inverted variants reuse their
 * source's map and only flip a flag and extend the names. To color a symbol, getColor maps it to a
 * key through one of two affiliation tables, reads that key's text from the scheme's map and
 * parses it as RGB. All tables and text constants are filled once in the static initializer, whose
 * order matters.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.scene.ValueParser;

import java.util.HashMap;
import java.util.Map;

@RetainedAnnotation
public class MS2525StyleSchema {
    /**
     * Root that every public scheme is derived from. It is private and not listed in any public
     * array, so byName cannot return it.
     */
    private static final MS2525StyleSchema baseSchema;

    @RetainedAnnotation
    public static final MS2525StyleSchema CLEAR_BRIGHT;

    @RetainedAnnotation
    public static final MS2525StyleSchema GREY;

    @RetainedAnnotation
    public static final MS2525StyleSchema DARK;

    @RetainedAnnotation
    public static final MS2525StyleSchema MEDIUM;

    @RetainedAnnotation
    public static final MS2525StyleSchema LIGHT;

    @RetainedAnnotation
    public static final MS2525StyleSchema GREY_INVERTED;

    @RetainedAnnotation
    public static final MS2525StyleSchema DARK_INVERTED;

    @RetainedAnnotation
    public static final MS2525StyleSchema MEDIUM_INVERTED;

    @RetainedAnnotation
    public static final MS2525StyleSchema LIGHT_INVERTED;

    @RetainedAnnotation
    public static final MS2525StyleSchema DEFAULT;

    @RetainedAnnotation
    public static final MS2525StyleSchema[] STYLES;

    @RetainedAnnotation
    public static final MS2525StyleSchema[] INVERTED_STYLES;

    @RetainedAnnotation
    public static final MS2525StyleSchema[] VALUES;

    private final String name;
    private final String displayName;
    /**
     * Color key to color text. getColor hands the text to ValueParser.parseRgb. The map is never
     * changed after construction, which is what lets inverted schemes share it.
     */
    private final Map<String, String> colors;
    /**
     * Only invert changes this, and withOverrides copies it. It never affects which color getColor
     * returns.
     */
    private boolean inverted = false;
    /**
     * Affiliation to color key for non-civilian symbols. Both tables list the same fourteen
     * affiliations.
     */
    private static final Map<Affiliation, String> affiliationKeys;
    private static final Map<Affiliation, String> civilianKeys;
    /**
     * Text constants decoded once and reused. Indices 0 and 1 are the suffixes invert appends, and
     * 2 to 13 build the base scheme.
     */
    private static final String[] keys;

    static {
        String[] decoded = new String[14];
        decoded[0] = xorDecode(prepareChars(""));
        decoded[1] = xorDecode(prepareChars(""));
        decoded[2] = xorDecode(prepareChars(""));
        decoded[3] = xorDecode(prepareChars(""));
        decoded[4] = xorDecode(prepareChars(""));
        decoded[5] = xorDecode(prepareChars(""));
        decoded[6] = xorDecode(prepareChars(""));
        decoded[7] = xorDecode(prepareChars(""));
        decoded[8] = xorDecode(prepareChars(""));
        decoded[9] = xorDecode(prepareChars(""));
        decoded[10] = xorDecode(prepareChars(""));
        decoded[11] = xorDecode(prepareChars(""));
        decoded[12] = xorDecode(prepareChars(""));
        decoded[13] = xorDecode(prepareChars(""));
        // keys must be assigned before the next line, because the base scheme and every invert
        // call read from this array.
        keys = decoded;
        // Argument layout is name, display name, then five key/value pairs, so keys[8] maps to
        // keys[5], keys[13] to keys[4], and so on.
        baseSchema = new MS2525StyleSchema(keys[11], keys[9], keys[8], keys[5], keys[13], keys[4], keys[12], keys[3], keys[10], keys[6], keys[7], keys[2]);
        // Each variant passes twelve strings, namely a name, a display name and five pairs. Each
        // pair replaces or adds one entry in a copy of the base map, and base entries left unnamed
        // carry over.
        CLEAR_BRIGHT = baseSchema.withOverrides(xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")));
        GREY = baseSchema.withOverrides(xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")));
        DARK = baseSchema.withOverrides(xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")));
        MEDIUM = baseSchema.withOverrides(xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")));
        LIGHT = baseSchema.withOverrides(xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")), xorDecode(prepareChars("")), xorDecode(prepareChars("")),
                xorDecode(prepareChars("")));
        // Each inverted scheme has the same color map instance as its source, so both give
        // identical colors for every symbol.
        GREY_INVERTED = GREY.invert();
        DARK_INVERTED = DARK.invert();
        MEDIUM_INVERTED = MEDIUM.invert();
        LIGHT_INVERTED = LIGHT.invert();
        // DEFAULT is the LIGHT instance itself, so comparing the two with == is true.
        DEFAULT = LIGHT;
        // STYLES and INVERTED_STYLES use the same order, so index i in one is the inversion of
        // index i in the other.
        STYLES = new MS2525StyleSchema[]{DARK, MEDIUM, LIGHT, GREY};
        INVERTED_STYLES = new MS2525StyleSchema[]{DARK_INVERTED, MEDIUM_INVERTED, LIGHT_INVERTED, GREY_INVERTED};
        // VALUES is the search list for byName. CLEAR_BRIGHT is not in it, so byName can never
        // find that scheme.
        VALUES = new MS2525StyleSchema[]{DARK, MEDIUM, LIGHT, GREY, DARK_INVERTED, MEDIUM_INVERTED, LIGHT_INVERTED, GREY_INVERTED};
        // These tables are built after the schemes, which is fine because only resolveKey reads
        // them, and it runs after class initialization.
        affiliationKeys = new HashMap<>();
        affiliationKeys.put(Affiliation.PENDING, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.UNKNOWN, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.FRIEND, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.NEUTRAL, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.HOSTILE, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.ASSUMED_FRIEND, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.SUSPECT, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.EXERCISE_PENDING, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.EXERCISE_UNKNOWN, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.EXERCISE_FRIEND, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.EXERCISE_NEUTRAL, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.EXERCISE_ASSUMED_FRIEND, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.JOKER, xorDecode(prepareChars("")));
        affiliationKeys.put(Affiliation.FAKER, xorDecode(prepareChars("")));
        civilianKeys = new HashMap<>();
        civilianKeys.put(Affiliation.PENDING, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.UNKNOWN, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.FRIEND, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.NEUTRAL, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.HOSTILE, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.ASSUMED_FRIEND, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.SUSPECT, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.EXERCISE_PENDING, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.EXERCISE_UNKNOWN, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.EXERCISE_FRIEND, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.EXERCISE_NEUTRAL, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.EXERCISE_ASSUMED_FRIEND, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.JOKER, xorDecode(prepareChars("")));
        civilianKeys.put(Affiliation.FAKER, xorDecode(prepareChars("")));
    }

    /**
     * Overrides are read as key/value pairs. An odd count throws ArrayIndexOutOfBoundsException on
     * the last key, and a repeated key keeps its later value.
     */
    private MS2525StyleSchema(String name, String displayName, String... overrides) {
        this.name = name;
        this.displayName = displayName;
        this.colors = new HashMap<>();
        for (int i = 0; i < overrides.length; i += 2) {
            this.colors.put(overrides[i], overrides[i + 1]);
        }
    }

    /**
     * Case-insensitive linear search that returns the first match, or null when nothing matches. A
     * null name also yields null, since equalsIgnoreCase(null) is false.
     */
    @RetainedAnnotation
    public static MS2525StyleSchema byName(String name) {
        for (MS2525StyleSchema s : VALUES) {
            if (s.getName().equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Keeps the given map without copying it. withOverrides always passes a fresh copy, while
     * invert passes its own map and so shares it.
     */
    private MS2525StyleSchema(String name, String displayName, Map<String, String> colors, boolean inverted) {
        this.name = name;
        this.displayName = displayName;
        this.colors = colors;
        this.inverted = inverted;
    }

    /**
     * The source scheme is left untouched because edits go into a copy. A null value deletes its
     * key instead of storing null, and an odd override count throws like the other constructor.
     * The inverted flag is inherited, so overriding an inverted scheme gives another inverted one.
     */
    public MS2525StyleSchema withOverrides(String name, String displayName, String... overrides) {
        HashMap<String, String> copy = new HashMap<>(this.colors);
        for (int i = 0; i < overrides.length; i += 2) {
            if (overrides[i + 1] == null) {
                copy.remove(overrides[i]);
            } else {
                copy.put(overrides[i], overrides[i + 1]);
            }
        }
        return new MS2525StyleSchema(name, displayName, copy, this.inverted);
    }

    /**
     * Flips only the flag and appends keys[1] to the name and keys[0] to the display name.
     * Inverting twice restores the flag but leaves both suffixes appended twice.
     */
    public MS2525StyleSchema invert() {
        return new MS2525StyleSchema(String.valueOf(this.name) + keys[1], String.valueOf(this.displayName) + keys[0], this.colors, !this.inverted);
    }

    @RetainedAnnotation
    public String getName() {
        return this.name;
    }

    @RetainedAnnotation
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    /**
     * The civilian test comes first, so a symbol that is both civilian and exercise uses the
     * civilian table. Every other exercise symbol takes the NEUTRAL entry whatever its
     * affiliation. An affiliation missing from a table gives a null key, and the lookup then
     * returns this map's entry for null.
     */
    private String resolveKey(MS2525SymbolCode symbol) {
        if (symbol.isCivilianOOB()) {
            return lookup(civilianKeys.get(symbol.getAffiliation()));
        }
        if (symbol.isExerciseSymbol()) {
            return lookup(affiliationKeys.get(Affiliation.NEUTRAL));
        }
        return lookup(affiliationKeys.get(symbol.getAffiliation()));
    }

    /**
     * Falls back to Color2.DEFAULT only when parseRgb returns null. Otherwise the first three
     * parsed values become red, green and blue.
     */
    public Color2 getColor(MS2525SymbolCode symbol) {
        int[] c = ValueParser.parseRgb(resolveKey(symbol));
        if (c != null) {
            return Color2.fromRgb(c[0], c[1], c[2]);
        }
        return Color2.DEFAULT;
    }

    /**
     * Returns null when this scheme has no entry for the key, which can happen after withOverrides
     * removed it.
     */
    private String lookup(String key) {
        return this.colors.get(key);
    }

    public boolean isInverted() {
        return this.inverted;
    }

    // First step of decoding an obfuscated string constant: a single character is flipped,
    // longer texts pass unchanged; an empty text passes unchanged too.
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        while (chars.length != 0) {
            if (chars.length >= 2) {
                return chars;
            }
            if (chars.length != 0) {
                // A single character is XORed here with 16 and then again by xorDecode at position
                // 0.
                chars[0] = (char) (chars[0] ^ 16);
                return chars;
            }
        }
        return chars;
    }

    // Second step: XORs every character with a key repeating every five positions.
    private static String xorDecode(char[] data) {
        int i = 0;
        int n = data.length;
        while (i < n) {
            char c = data[i];
            // The key depends only on position modulo five. For example, position 7 gives 7 % 5 =
            // 2 and uses 'J', and positions 4 and 9 reach the default branch.
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ '\\');
                    break;
                case 1:
                    c = (char) (c ^ 6);
                    break;
                case 2:
                    c = (char) (c ^ 'J');
                    break;
                case 3:
                    c = (char) (c ^ '2');
                    break;
                default:
                    c = (char) (c ^ 16);
                    break;
            }
            data[i] = c;
            i++;
        }
        // Interning makes equal decoded texts share one String instance. Characters are decoded in
        // place, so the input array is overwritten.
        return new String(data).intern();
    }
}
