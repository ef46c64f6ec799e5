/*
 * Converts journal entries into JsonSettings records for Journal.snapshot, adding one record per
 * entry to the list that snapshot returns. Each record stores the entry's timestamp as a long
 * under the first key and its message as a string under the second. Both keys are built once when
 * the class loads. Journal.forEach drives the collector, so records come out in the order forEach
 * visits entries, oldest first.
 */
package dk.garsanix.nanomap.log;

import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.List;

class RecordCollector implements ItemConsumer<Entry> {

    /**
     * Raw list that receives one JsonSettings per accepted entry.
     */
    final List entries;
    final Journal journal;

    /**
     * Two elements: index 0 names the time value and index 1 names the message value.
     */
    private static final String[] KEYS;

    // Decodes the encoded strings.
    static {
        // The outer loop runs twice. On the first pass state is -1, so the default branch fills
        // slot 0, moves index to 1 and sets state to 0. On the second pass the case 0 branch fills
        // slot 1, publishes the array as KEYS and leaves the loop.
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
                        // The key for each character is chosen by its position modulo 5 from a
                        // fixed cycle of five values.
                        switch (pos % 5) {
                            case 0:
                                key = 55;
                                break;
                            case 1:
                                key = 81;
                                break;
                            case 2:
                                key = 35;
                                break;
                            case 3:
                                key = 76;
                                break;
                            default:
                                key = 103;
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
                    // Interning makes each key share one String instance.
                    String plain = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = plain;
                            KEYS = decoded;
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


    RecordCollector(Journal journal, List entries) {
        this.journal = journal;
        this.entries = entries;
    }

    
    @Override
    public void accept(Entry e) {
        // A new settings object is made for every entry, so records never share state.
        JsonSettings s = new JsonSettings();
        s.putLong(KEYS[0], e.getTime());
        s.putString(KEYS[1], e.getMessage());
        entries.add(s);
    }
}
