/*
 * Keeps a class-wide table from lookup keys to symbol definitions, each holding an affiliation,
 * the flagged drawings of a parsed layer spec, and modifier drawings loaded from the symbol
 * library. The static initializer fills its tables in a fixed order: the four helper strings, then
 * the alias-to-letter table, then the definitions, because register reads the helper strings and
 * writes into children. lookup turns a symbol code into a key through toKey and normalize, which
 * read the same helper strings and alias table, and returns whatever was registered under that
 * key. The two build methods copy a definition's drawings into a new ShapeBuilder and stop after
 * the first one while ControlFlags.active is set.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.ms2525.BattleDimension;
import dk.garsanix.nanomap.ms2525.MS2525Decoder;
import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;
import dk.garsanix.nanomap.scene.DocumentRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Symbol definition.
 * A SymbolDefinition is made up of a list of graphics plus a list of modifier graphics.
 * May also be used to {@link #lookup resolve} the definition of a SIDC.
 */
class SymbolDefinition {

    /** Maps a normalized SIDC alias to the letter code used in its lookup key. */
    private static final Map<String, Character> letterCodes;

    /** The symbol affiliation. */
    private final Affiliation affiliation;

    /** The symbol graphics. */
    private final List<DocumentRoot> graphics = new ArrayList<>();
    /** The modifier graphics. */
    private final List<DocumentRoot> modifierGraphics = new ArrayList<>();

    /**
     * Builds a definition from a layer spec text. LayerSpec.parse splits the text into style
     * entries, and the loop resolves entries to drawings and appends them. This is the opposite
     * choice to LayerSpec.createShape(false), which keeps only the unflagged entries, so one spec
     * text gives different drawings depending on which path reads it. A null or empty text parses
     * to no entries and yields a definition with no graphics, whose buildGraphics then returns an
     * empty builder.
     */
    private static SymbolDefinition createDefinition(String gAttr, Affiliation affiliation) {
        final LayerSpec spec = LayerSpec.parse(gAttr);
        // The definition is created before any graphic is added, so addGraphic fills a list that
        // no other code holds yet; modifiers are attached afterwards by the caller through the
        // returned object.
        final SymbolDefinition def = new SymbolDefinition(affiliation);
        // Only flagged entries are kept, in spec order.
        for (StyleEntry e : spec.getEntries()) {
            if (e.isFlagged()) {
                // resolve runs once per kept entry, during class initialisation, and the drawing
                // it returns is stored in the list, so every later buildGraphics call reuses that
                // same drawing instead of resolving the entry again.
                def.addGraphic(e.resolve());
            }
        }
        // Returned without modifiers; the registration lines chain addModifier on this result to
        // attach them before register stores it.
        return def;
    }

    /**
     * Private, so every definition comes from createDefinition; the affiliation is stored as given
     * and, being final, never changes afterwards.
     */
    private SymbolDefinition(Affiliation info) {
        affiliation = info;
    }

    /**
     * Returns the affiliation passed to createDefinition; every registration line passes an
     * Affiliation constant, so a registered definition never reports null here.
     */
    public Affiliation getAffiliation() {
        return affiliation;
    }

    /**
     * Appends in call order, and createDefinition calls it in spec order, so the first kept entry
     * becomes the graphic that buildGraphics keeps when ControlFlags.active is set.
     */
    private void addGraphic(DocumentRoot s) {
        graphics.add(s);
    }

    /** Adds a modifier graphic parsed from the given specification. */
    private SymbolDefinition addModifier(String spec) {
        // GraphicLoader.load treats the text as a path inside the library folder and caches
        // drawings by path, so definitions naming the same path share one DocumentRoot instance. A
        // path naming no file gives an empty 400 x 400 drawing, while a file that fails to parse
        // throws IllegalStateException. Because this runs during class initialisation, the library
        // folder in effect at that moment decides which drawings the definitions hold; a folder
        // set later does not change them.
        modifierGraphics.add(GraphicLoader.load(spec));
        // Returning this lets a registration line chain addModifier once or twice after
        // createDefinition; the modifiers keep the order of those calls.
        return this;
    }

    /**
     * Copies the stored graphics into a fresh ShapeBuilder on each call, in the order they were
     * added. The builder is new, so adding to it never changes the definition's list, but the
     * drawings inside it are the same shared instances the definition holds.
     */
    ShapeBuilder buildGraphics() {
        // When the flag is set, only the first graphic is added.
        final boolean singlePass = ControlFlags.active;
        // The flag was read into a local before this point, so the whole loop sees one value even
        // if the class-wide flag changes while it runs.
        ShapeBuilder sb = new ShapeBuilder();
        for (DocumentRoot s : graphics) {
            sb.add(s);
            // Example: with three graphics and the flag set, the first is added and the loop
            // breaks; with the flag clear, all three are added in order.
            if (singlePass) break;
        }
        return sb;
    }

    /**
     * Same walk as buildGraphics, over the drawings added by addModifier in call order. For a
     * definition registered with two addModifier calls, both reach the builder while
     * ControlFlags.active is clear, and only the first while it is set.
     */
    ShapeBuilder buildModifierGraphics() {
        // Read once into a local so the loop below sees a single value of the class-wide flag for
        // the whole call.
        final boolean singlePass = ControlFlags.active;
        ShapeBuilder sb = new ShapeBuilder();
        for (DocumentRoot s : modifierGraphics) {
            sb.add(s);
            if (singlePass) break;
        }
        return sb;
    }

    /** Registers a definition under its SIDC key; a key may be registered only once. */
    private static void register(String sidc, SymbolDefinition child) {
        // Map.put returns the previous value, so a non-null result means the key was already
        // registered; the exception fires after the new definition has replaced the old one.
        if (children.put(sidc, child) != null) {
            // The message is strings[2] followed by the key. Thrown inside the static initializer,
            // the exception ends class initialisation with ExceptionInInitializerError, and later
            // uses of the class in the same class loader fail with NoClassDefFoundError. A key
            // first registered with a null definition does not count as taken, since put then
            // returns null, so it can be registered again without an exception.
            throw new IllegalArgumentException(strings[2] + sidc);
        }
    }

    /**
     * Returns the lookup key for a symbol code, or null if it has none.
     */
    private static String toKey(MS2525SymbolCode c) {
        // strings[0] is the suffix for simulated codes and strings[1] the suffix for all others.
        // The suffix is chosen before the form tests, so isSimulated is queried even for short
        // form codes, though only the full form key uses it.
        final String suffix = c.isSimulated() ? strings[0] : strings[1];
        // Short form is tested first, so a code that is both short and full form is normalized.
        if (c.isShortForm()) {
            // The short form key comes from normalize, which can return null for codes whose first
            // character is 'E'; that null passes straight through to lookup.
            return normalize(c);
        }
        // Full form keys skip normalize, so the letter table and the 'O', 'E' and land signals
        // intelligence rules apply only to short form codes. Two full form codes with the same
        // affiliation code, symbol set category and simulated flag get the same key and therefore
        // the same definition.
        if (c.isFullForm()) {
            // The full-form key is "-", the affiliation code, the symbol-set category and a suffix
            // chosen by the simulated flag.
            return new StringBuilder("-").append(c.getAffiliation().getCode()).append(
                MS2525Decoder.getSymbolSetCategory(c.getSIDC())).append(suffix).toString();
        }
        // Codes that are neither short nor full form get a null key. HashMap accepts null in get,
        // and no registration line uses a null key, because xorString always returns a string, so
        // lookup then returns null.
        return null;
    }

    /**
     * Builds the short form key by writing selected characters into a copy of the strings[3]
     * template: positions 1 and 2 come from the code, position 4 from the rules below, and every
     * other position keeps the template character. The template must have at least five
     * characters, or setCharAt throws StringIndexOutOfBoundsException. The result is null for an
     * 'E' code with no alias entry, and also for one with an entry when ControlFlags.active is
     * set.
     */
    private static String normalize(MS2525SymbolCode c) {
        // Read once at the start; it only matters in the 'E' branch, where it turns a found alias
        // into a null key.
        final boolean singlePass = ControlFlags.active;
        // StringBuilder copies the template, so the shared strings[3] value itself is never
        // changed by the writes below.
        final StringBuilder k = new StringBuilder(strings[3]);
        k.setCharAt(1, c.charAt(1));
        // The test for position 4 reads the code's own position 2, not the builder, so a later
        // overwrite of the key's position 2 by the 'O' or 'E' rule does not change what position 4
        // received here.
        k.setCharAt(2, c.charAt(2));
        // Position 4 is copied only when position 2 is 'G', so 'G' with 'U' at position 4 keeps
        // 'U', while any other position 2 gives '-'.
        k.setCharAt(4, (c.charAt(2) == 'G') ? c.charAt(4) : '-');
        // Example: a code whose first character is 'O', with 'X' at position 2 and 'Y' at position
        // 4, ends with 'G' at 2 and 'U' at 4, whatever the earlier copies wrote. Position 0 of the
        // key is never copied from the code, so it stays the template's character.
        if (c.charAt(0) == 'O') {
            k.setCharAt(2, 'G');
            k.setCharAt(4, 'U');
        }
        // The 'O' and 'E' tests both read position 0 of the code, so at most one of the two
        // branches runs for any code.
        if (c.charAt(0) == 'E') {
            // Blanking positions 1, 3 and 10 to 14 lets codes that differ only there share one
            // letterCodes entry; the SIDC must have at least 15 characters or setCharAt throws.
            final StringBuilder sidcAlias = new StringBuilder(c.getSIDC());
            // The alias is copied from getSIDC rather than built with charAt, so it keeps the full
            // SIDC length and must match a letterCodes key of exactly that length. Example: two
            // codes that differ only at position 12 give the same alias, while two that differ at
            // position 5 do not.
            sidcAlias.setCharAt(1, '-');
            sidcAlias.setCharAt(3, '-');
            sidcAlias.setCharAt(10, '-');
            sidcAlias.setCharAt(11, '-');
            sidcAlias.setCharAt(12, '-');
            sidcAlias.setCharAt(13, '-');
            sidcAlias.setCharAt(14, '-');
            // Every put in the static block stores an autoboxed char, never null, so a null result
            // here always means that the alias has no entry.
            final Character refCode = letterCodes.get(sidcAlias.toString());
            if (refCode != null) {
                // The 'U' written to position 4 is replaced on the next line by the letter from
                // the table, so only the 'G' at position 2 remains from this pair. Example: an
                // alias mapped to 'I' gives 'G' at 2 and 'I' at 4; one mapped to '-' gives '-' at
                // 4 and still yields a key.
                k.setCharAt(2, 'G');
                k.setCharAt(4, 'U');
                k.setCharAt(4, refCode.charValue());
                // With ControlFlags.active set, an 'E' code with an alias also gets a null key, so
                // while the flag is set no short form 'E' code finds a definition through lookup.
                if (singlePass) return null;
            } else {
                // Codes starting with 'E' that have no alias entry get no key.
                return null;
            }
        }
        // Runs after the 'O' and 'E' rules, so for land signals intelligence position 4 always
        // ends as 'E'.
        if (c.isSigInt(BattleDimension.LAND)) {
            // Example: an 'E' code whose alias maps to 'I' and that is land signals intelligence
            // ends with 'E' at position 4, not 'I'. Codes that returned null in the 'E' branch
            // never reach this test.
            k.setCharAt(4, 'E');
        }
        // toString makes a new string on each call; it matches a registered key through equals,
        // which is what the HashMap in lookup compares with.
        return k.toString();
    }


    /** Returns the definition of a SIDC, or null if not defined. */
    static SymbolDefinition lookup(MS2525SymbolCode c) {
        // Returns null both for an unknown key and for a key registered with a null definition, so
        // callers cannot tell the two apart. A null key from toKey or normalize also gives null
        // here.
        return children.get(toKey(c));
    }

    /** Mapping from SIDC to symbol definition. */
    private static final Map<String, SymbolDefinition> children;

    /**
     * Four helper strings: index 0 and 1 are the full form key suffixes for simulated and other
     * codes, index 2 prefixes the duplicate-key message, and index 3 is the template that
     * normalize copies. Each is read by a method the static block reaches only after this array is
     * assigned.
     */
    private static final String[] strings;

    /**
     * Takes a new array from toCharArray and changes it only when the input has exactly one
     * character, XORing that character with 78; longer inputs come back with their characters as
     * they were, leaving every other change to xorString.
     */
    private static char[] xorChars(String obfuscated) {
        final char[] buf = obfuscated.toCharArray();
        if (buf.length < 2) {
            // an empty input passes unchanged
            if (buf.length != 0) {
                // For a one-character input the pipeline XORs that character twice: with 78 here,
                // and with 55 in xorString at index 0.
                buf[0] = (char) (buf[0] ^ 78);
            }
        }
        return buf;
    }

    /**
     * XORs each character of the array in place with a key chosen by index modulo 5, then builds
     * and interns the result. XOR with the same value twice restores a character, so running this
     * loop again over its own modified array would give the input characters back.
     */
    private static String xorString(char[] buf) {
        // i starts at 0 for every call, so each string begins its key sequence at 55 regardless of
        // earlier calls.
        int i = 0;
        // An empty array gives an empty string.
        while (i < buf.length) {
            int xor;
            // The key value cycles with period 5 over the character index.
            switch (i % 5) {
                case 0:
                    xor = 55;
                    break;
                case 1:
                    xor = 79;
                    break;
                case 2:
                    xor = 98;
                    break;
                case 3:
                    xor = 73;
                    break;
                // The default covers remainder 4, the only value left, since i starts at 0 and
                // only grows.
                default:
                    xor = 78;
                    break;
            }
            // Both operands fit in 16 bits, so the cast back to char loses nothing.
            buf[i] = (char) (buf[i] ^ xor);
            i++;
        }
        // intern returns the pooled instance, so equal results of separate calls are the same
        // object; HashMap still compares keys with equals, so lookups behave the same either way.
        return new String(buf).intern();
    }

	static {
		// Each literal passes through xorChars and then xorString; toCharArray gives every call
		// its own array, so the in-place changes in xorString never touch the literal itself. This
		// array is filled before the registrations below, which read strings[2] when a key
		// repeats.
		strings = new String[] {xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars(""))};

		// Letter code for each key
		letterCodes = new HashMap<>();
		// normalize looks up aliases built by setting positions 1, 3 and 10 to 14 of a SIDC to
		// '-', so only keys of that shape can ever match; each value is the letter normalize
		// writes at position 4. Unlike register, put here silently replaces an earlier entry with
		// the same key, so for a repeated alias the last line wins.
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'U');
		// A '-' value is still a hit: normalize writes '-' at position 4 and returns a key,
		// whereas an alias with no entry gives a null key.
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		// For a land signals intelligence code the letter taken from this table is overwritten
		// with 'E' at the end of normalize, so for such codes an 'I' or 'U' stored here does not
		// change the key.
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), '-');
		letterCodes.put(xorString(xorChars("")), 'U');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'E');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		letterCodes.put(xorString(xorChars("")), 'I');
		// After the last put the table is only read, by normalize during lookup; none of the
		// registrations below consult it.
		letterCodes.put(xorString(xorChars("")), 'I');

		// Register the symbol definitions by name
		children = new HashMap<>();
		// Each line evaluates its key first, then createDefinition, then any addModifier calls,
		// and only then register. A failure in any of them, such as an IllegalStateException from
		// GraphicLoader or a repeated key, aborts class initialisation, so no definition becomes
		// reachable. The lines fall into groups of thirteen; this group runs PENDING_1 with a
		// modifier, PENDING_2 twice, PENDING_1 five times, PENDING_3, PENDING_1 three times, then
		// a null registration.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		// A null definition makes lookup return null for this key, the same result as for a key
		// that was never registered.
		register(xorString(xorChars("")), null);
		// Same affiliation run as the group above, again closing with a null registration; every
		// key must still differ from all keys before it, or register throws.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1));
		register(xorString(xorChars("")), null);
		// Friend groups run FRIEND_1 with a modifier, FRIEND_2 twice, FRIEND_3 twice, FRIEND_1,
		// FRIEND_3, FRIEND_1, FRIEND_4, FRIEND_3 three times, then a null; FRIEND_4 sits on the
		// ninth line, where the other groups put their _3 constant.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_4));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), null);
		// Neutral groups follow the pending run line for line, using NEUTRAL_1, NEUTRAL_2 and
		// NEUTRAL_3 in the same places.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1));
		register(xorString(xorChars("")), null);
		// Hostile groups also follow the pending run. All definitions are built eagerly, before
		// the first lookup, so parsing every spec and loading every modifier drawing happens on
		// the first use of the class.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), null);
		// Repeats the friend run of the group at the top of the friend lines, one modifier on its
		// first line only.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_4));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3));
		register(xorString(xorChars("")), null);
		// Repeats the hostile run; as in every group so far, only the first line attaches a
		// modifier.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_2));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_3));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1));
		register(xorString(xorChars("")), null);
		// From here a group's first line chains two addModifier calls and each other defined line
		// chains one; with ControlFlags.active set, buildModifierGraphics returns just the first
		// modifier of that first line.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		// Closing null of this group; the next line starts another pending group with the same
		// two-modifier opening.
		register(xorString(xorChars("")), null);
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		// Groups from here open with a null registration in place of the two-modifier line and
		// close with another, so lookup yields null at both ends of each such group.
		register(xorString(xorChars("")), null);
		// The friend run without its first line: FRIEND_2 twice, FRIEND_3 twice, FRIEND_1,
		// FRIEND_3, FRIEND_1, FRIEND_4, FRIEND_3 three times, each with one modifier.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_4).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		register(xorString(xorChars("")), null);
		// The neutral run without its first line: NEUTRAL_2 twice, NEUTRAL_1 five times,
		// NEUTRAL_3, NEUTRAL_1 three times, each with one modifier.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		register(xorString(xorChars("")), null);
		// Same friend run as at the group above it, each line chaining one modifier; a modifier
		// path shared with earlier lines reuses the drawing GraphicLoader already cached.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_4).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		register(xorString(xorChars("")), null);
		// Another friend group of the same shape, opened by the null registration on the line
		// above.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_4).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		register(xorString(xorChars("")), null);
		// The last friend group that opens with a null; the group after it returns to a
		// two-modifier first line.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_4).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		// Pending group with the two-modifier opening again; its definitions keep both modifiers
		// in call order.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		// Same pending run and modifier pattern as the group above.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.PENDING_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		// Friend run with two modifiers on FRIEND_1 and one on every other defined line.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_4).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		// Neutral run with the two-modifier opening, NEUTRAL_3 again on the ninth line of the
		// group.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.NEUTRAL_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		// Hostile run with the two-modifier opening and one modifier on each later definition.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		// Friend run again, laid out as at the earlier two-modifier friend group.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_4).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.FRIEND_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), null);
		// The last group, a hostile run laid out like the one above.
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_2).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_3).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		register(xorString(xorChars("")), createDefinition(xorString(xorChars("")), Affiliation.HOSTILE_1).addModifier(xorString(xorChars(""))));
		// Final registration; after this block children is only read, through lookup, and class
		// initialisation completes before any other thread can use the class, so later lookups see
		// the finished map.
		register(xorString(xorChars("")), null);
	}
}
