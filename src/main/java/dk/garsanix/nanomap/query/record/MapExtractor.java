/*
 * Extractor backed by a map from field names to raw string values. extract looks up the field's
 * name, and the field parses the string into a comparable value. toString lists the pairs inside
 * brackets using two separators built once at class load. clone copies the map, so the copy and
 * the original can be changed independently.
 */
package dk.garsanix.nanomap.query.record;

import java.util.HashMap;
import java.util.Map;

public class MapExtractor extends Extractor {

    /**
     * The no-argument constructor keeps this empty map. The map constructor stores the caller's
     * map itself, so later changes the caller makes to that map show through here.
     */
    private Map<String, String> values = new HashMap<String, String>();

    /**
     * Index 0 goes between pairs and index 1 goes between a key and its value.
     */
    private static final String[] SEPARATORS;

    // Decodes the encoded strings.
    static {
        // Two passes fill the array. The first pass, with state -1, fills slot 0. The second fills
        // slot 1 and then publishes the array. Each character is XORed with a key chosen by its
        // position modulo 5.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 123;
                                break;
                            case 1:
                                key = 73;
                                break;
                            case 2:
                                key = 105;
                                break;
                            case 3:
                                key = 5;
                                break;
                            default:
                                key = 111;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String plain = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = plain;
                            SEPARATORS = decoded;
                            break outer;
                        default:
                            target[index] = plain;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }


    public MapExtractor() {
    }


    public MapExtractor(Map<String, String> values) {
        this.values = values;
    }
        

    @Override
    public MapExtractor clone() {
        // The new HashMap holds its own copy of the entries, so puts on either extractor leave the
        // other unchanged.
        return new MapExtractor(new HashMap<String, String>(values));
    }
    

    @Override
    public Comparable extract(Field f) {
        // A name that is absent gives null, and that null is passed to f.parse unchanged.
        String s = values.get(f.getName());
        return f.parse(s);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // HashMap iteration order is unspecified, so the order of pairs in the output can differ
        // between maps with equal contents.
        for (Map.Entry<String,String> e : values.entrySet()) {
            // The pair separator goes only before the second and later pairs. Example: for pairs
            // a=1 and b=2 the output is "[", a, SEPARATORS[1], 1, SEPARATORS[0], b, SEPARATORS[1],
            // 2, "]".
            if (sb.length() != 0) {
                sb.append(SEPARATORS[0]);
            }
            sb.append(e.getKey()).append(SEPARATORS[1]).append(e.getValue());
        }

        return "[" + sb.toString() + "]";
    }
}
