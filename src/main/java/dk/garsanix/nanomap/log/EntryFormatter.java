/*
 * Turns each journal entry it is given into one line of text and appends it to a list supplied by
 * the caller. Journal.format creates one formatter per call and passes it to forEach, which visits
 * entries oldest first while the journal's lock is held, then copies the list into an array. When
 * a date format is present, each line starts with the formatted timestamp and the separator, and
 * the message follows.
 */
package dk.garsanix.nanomap.log;

import dk.garsanix.nanomap.util.ItemConsumer;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

class EntryFormatter implements ItemConsumer<Entry> {

    /**
     * Null means lines carry no timestamp prefix; the value is only read inside accept.
     */
    final DateFormat dateFormat;
    /**
     * Raw list that receives exactly one String per accepted entry, in visit order.
     */
    final List lines;
    final Journal journal;

    /**
     * Placed between the formatted time and the message; assigned once by the static block below.
     */
    private static final String SEPARATOR;

    // Decodes the encoded string.
    static {
        // Each character is XORed with a key picked from a cycle of five values by its index
        // modulo 5, and the result is interned and stored in SEPARATOR.
        char[] chars = "".toCharArray();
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
                            key = 24;
                            break;
                        case 1:
                            key = 29;
                            break;
                        case 2:
                            key = 40;
                            break;
                        case 3:
                            key = 37;
                            break;
                        default:
                            key = 1;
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
            // The loop stops once every character has been processed.
            if (end <= pos) {
                String plain = new String(buffer).intern();
                SEPARATOR = plain;
                break;
            }
            phase = 0;
        }
    }

    EntryFormatter(Journal journal, DateFormat df, List lines) {
        this.journal = journal;
        this.dateFormat = df;
        this.lines = lines;
    }


    @Override
    public void accept(Entry e) {

        // Example: with a format, a line reads formatted time, then SEPARATOR, then the message;
        // with no format, it is just the message.
        String prefix = dateFormat != null
                ? dateFormat.format(new Date(e.getTime())) + SEPARATOR
                : "";

        lines.add(prefix + e.getMessage());
    }
}
