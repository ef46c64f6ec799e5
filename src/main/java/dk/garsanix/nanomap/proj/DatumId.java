/*
 * Identifies a datum by an upper-cased name and a code, builds these from text, and sorts
 * collections of them. The public constants are parsed during class initialisation, so messages
 * must be declared above them, because parse can read messages[2] while they are built. A static
 * registry lists four constants whose position sets their sort priority. The static compare,
 * reached through DatumIdComparator, puts registry entries first, while compareTo, equals and
 * hashCode use plain name and code.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class DatumId implements Comparable<DatumId> {

    /**
     * Indices 0 and 1 are the constructor's error texts, 2 is the name parse falls back to, and 3
     * and 4 are the only names filterSupported keeps.
     */
    private static final String[] messages = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public static final DatumId defaultEntry = parse(decode(""));
    public static final DatumId thirdPriorityEntry = parse(decode(""));
    public static final DatumId secondPriorityEntry = parse(decode(""));
    public static final DatumId firstAdditionalEntry = parse(decode(""));
    public static final DatumId fourthPriorityEntry = parse(decode(""));
    public static final DatumId secondAdditionalEntry = parse(decode(""));
    public static final DatumId thirdAdditionalEntry = parse(decode(""));
    public static final DatumId fourthAdditionalEntry = parse(decode(""));

    // The constants by declaration order (A = defaultEntry), under the names the registry uses
    public static final DatumId entryB = thirdPriorityEntry;
    public static final DatumId entryC = secondPriorityEntry;
    public static final DatumId entryD = firstAdditionalEntry;
    public static final DatumId entryF = secondAdditionalEntry;
    public static final DatumId entryG = thirdAdditionalEntry;
    public static final DatumId entryH = fourthAdditionalEntry;

    // tile scheme CRSs; which entry is which cannot be read (guess)
    public static final DatumId GEOGRAPHIC = defaultEntry;
    public static final DatumId DEFAULT_PROJECTION_ID = defaultEntry;
    public static final DatumId MERCATOR = secondPriorityEntry;
    public static final DatumId POLAR = thirdPriorityEntry;
    public static final DatumId GEOGRAPHIC_SHIFTED = firstAdditionalEntry;
    public static final DatumId MERCATOR_SHIFTED = secondAdditionalEntry;
    public static final DatumId POLAR_SHIFTED = thirdAdditionalEntry;

    /**
     * List order, not declaration order, sets priority in compare, so secondPriorityEntry sorts
     * before thirdPriorityEntry, and unlisted entries sort after all listed ones.
     */
    private static final List<DatumId> registry = new ArrayList<DatumId>();

    static {
        registry.add(DatumId.defaultEntry);
        registry.add(DatumId.secondPriorityEntry);
        registry.add(DatumId.thirdPriorityEntry);
        registry.add(DatumId.fourthPriorityEntry);
    }

    private static final Comparator<DatumId> ordering = new DatumIdComparator();

    // Decodes the XOR-obfuscated string constants.
    private static String decode(String text) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so applying
        // it twice returns the input; interning lets equal results share one String instance.
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Listed entries compare by registry index. Unlisted entries compare by name, then by code
     * read as an integer, so codes "9" and "10" put 9 first, unlike compareTo where "10" precedes
     * "9". A non-integer first code gives 1; if only the second fails, the result is -1.
     */
    public static int compare(DatumId entry1, DatumId entry2) {
        int ith1 = registry.indexOf(entry1);
        int ith2 = registry.indexOf(entry2);
        if (ith1 < 0) {
            if (ith2 < 0) {
                int r = entry1.name.compareTo(entry2.name);
                if (r != 0)
                    return r;
                int sp, sq;
                try {
                    sp = Integer.parseInt(entry1.code);
                } catch (Exception ex) {
                    return 1;
                }
                try {
                    sq = Integer.parseInt(entry2.code);
                } catch (Exception ex) {
                    return -1;
                }
                return Integer.compare(sp, sq);
            } else
                return 1;
        } else
            return ith2 < 0 ? -1 : Integer.compare(ith1, ith2);
    }

    private static List<DatumId> filterSupported(Collection<DatumId> datums) {
        List<DatumId> r = new ArrayList<DatumId>();
        for (DatumId e : datums) {
            String n = e.getName();
            // Only entries with these two names survive, in input order; all others are dropped
            // before sorting.
            if (messages[3].equals(n) || messages[4].equals(n))
                r.add(e);
        }
        return r;
    }

    public static List<DatumId> sortedCopy(Collection<DatumId> datums) {
        DatumId[] es = filterSupported(datums).toArray(new DatumId[0]);
        Arrays.sort(es, ordering);
        // Arrays.asList gives a fixed-size list backed by the sorted array, so callers cannot add
        // or remove entries.
        return Arrays.asList(es);
    }

    public static List<DatumId> parseList(String datumList) {
        // String.split takes a regular expression; runs of spaces give empty tokens, which
        // splitList skips.
        return splitList(datumList, " ");
    }

    public static DatumId parse(String datumName) {
        // Null or empty text yields null, not an exception.
        if (datumName == null || datumName.length() <= 0)
            return null;
        // Looks for one separator, then for a second if the first is absent. The name is the text
        // before it, upper-cased and trimmed, and the code is what follows the next character.
        // Without a separator, the whole trimmed text is the code and messages[2] is the name.
        int i = datumName.indexOf("");
        if (i == -1) {
            i = datumName.indexOf("");
        }
        String name;
        if (i != -1)
            name = datumName.substring(0, i).toUpperCase().trim();
        else
            name = messages[2];
        String code = (i != -1 ? datumName.substring(i + 1) : datumName).trim();
        return new DatumId(name, code);
    }

    /**
     * @param list text to split
     * @param sep separator expression
     * @return list of entries
     */
    private static List<DatumId> splitList(String list, String sep) {
        List<DatumId> entries = new ArrayList<DatumId>();
        String[] names = list.split(sep);
        for (String n : names) {
            String name = n.trim();
            if (name.length() > 0) {
                DatumId e = DatumId.parse(name);
                if (e != null)
                    entries.add(e);
            }
        }
        return entries;
    }

    private final String name;

    private final String code;

    public DatumId(String datumName, String code) {
        this.name = StringUtil.trimToUpper(datumName);
        this.code = code;
        // The check reads the raw argument rather than the trimmed name; the code is stored as
        // given, and only parse trims it.
        if (datumName == null || datumName.length() == 0)
            throw new IllegalArgumentException(messages[1]);
        if (code == null || code.length() == 0)
            throw new IllegalArgumentException(messages[0]);
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public String getKey() {
        return this.name + "" + this.code;
    }

    public String describe() {
        return this.name + "" + this.code;
    }

    @Override
    public int compareTo(DatumId o) {
        // Plain lexicographic order on name then code, independent of the registry, matching the
        // fields equals compares.
        int r = this.name.compareTo(o.name);
        if (r == 0)
            r = this.code.compareTo(o.code);
        return r;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DatumId datumId = (DatumId)o;
        if (!this.name.equals(datumId.name)) return false;
        if (!this.code.equals(datumId.code)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, so equal entries hash equally.
        int r = this.name.hashCode();
        r = 31 * r + this.code.hashCode();
        return r;
    }

    @Override
    public String toString() {
        return describe();
    }
}
