/*
 * A record keeps its fields in insertion order along with an index by name, plus integer counts
 * per named layer. plus combines two records of the same shape field by field into a new record
 * and adds their counts layer by layer. sum folds a whole list in this way. Duplicate field names
 * and shape mismatches raise IllegalArgumentException with one of two messages built at class
 * load.
 */
package dk.garsanix.nanomap.query.record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ordered collection of uniquely named fields together with named counts.
 * 
 */
public class Record {

    /**
     * Position matters, because sameShape and plus pair up fields by index.
     */
    private final List<Field> fields = new ArrayList<Field>();
    /**
     * add keeps this index in step with the list above.
     */
    private final Map<String, Field> byName = new HashMap<String, Field>();
    /**
     * Not final, because plus gives the new record a fresh copy of this map.
     */
    private Map<String, Integer> counts = new HashMap<String, Integer>();

    /**
     * Index 0 is the prefix for the duplicate-name error and index 1 is the shape-mismatch
     * message.
     */
    private static final String[] MESSAGES;

    // Decodes the encoded strings.
    static {
        // Same two-pass decoding as elsewhere: the first pass fills slot 0, the second fills slot
        // 1 and then publishes the array. Each character is XORed with a key chosen by its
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
                                key = 40;
                                break;
                            case 1:
                                key = 16;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 63;
                                break;
                            default:
                                key = 48;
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
                            MESSAGES = decoded;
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
    
    
    public static Record sum(List<Record> records) {
        // An empty list makes get(0) throw. A list of one returns that same record, not a copy.
        // For [a, b, c] the result is (a.plus(b)).plus(c), and any step throws if the shapes
        // differ.
        Record sum = records.get(0);
        for (int i = 1; i < records.size(); i++) {
            sum = sum.plus(records.get(i));
        }
        return sum;
    }
    
    
    /**
     * Replaces any earlier value stored for the same layer.
     */
    public void setCount(String layer, int value) {
        counts.put(layer, value);
    }
    
    
    /**
     * Returns the live map, so callers that change it change this record.
     */
    Map<String, Integer> getCounts() {
        return counts;
    }
    
    
    /**
     * Only the field count and pairwise Field.matches are compared; counts play no part.
     */
    public boolean sameShape(Record other) {

        if (fields.size() != other.fields.size()) {
            return false;
        }

        for (int i = 0; i < fields.size(); i++) {
            if (! fields.get(i).matches(other.fields.get(i))) {
                return false;
            }
        }

        return true;
    }
    
    
    /**
     * The result is a new Record, and its counts map starts as a copy of this record's map rather
     * than a shared one. Example: counts {a:2} plus {a:3, b:1} give {a:5, b:1}.
     */
    public Record plus(Record other) {

        if (! sameShape(other)) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }

        Record sum = new Record();
        
        for (int i = 0; i < fields.size(); i++) {
            sum.add(fields.get(i).plus(other.fields.get(i)));
        }        
        
        sum.counts = new HashMap<String, Integer>(counts);
        
        for (String layer : other.counts.keySet()) {
            Integer first = sum.counts.get(layer);
            // A layer that only the other record has starts from 0.
            if (first == null) {
                first = 0;
            }
            Integer both = first + other.counts.get(layer);
            sum.counts.put(layer, both);
        }
        return sum;
    }
    

    public void add(Field field) {
        
        fields.add(field);

        // put returns the field already stored under this name, so a non-null result means a
        // duplicate. The message is MESSAGES[0] followed by the name.
        if (byName.put(field.getName(), field) != null) {
            throw new IllegalArgumentException(MESSAGES[0] + field.getName());
        }
    }


    public int size() {
        return fields.size();
    }


    public Field getField(int i) {
        return fields.get(i);
    }


    public Field getField(String name) {
        // Returns null for a name that no added field has.
        return byName.get(name);
    }
}
