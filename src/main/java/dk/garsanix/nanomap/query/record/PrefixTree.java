/*
 * Groups weighted values into buckets keyed by the first character of each value's string form.
 * Values whose string is empty go to a separate root bucket. All buckets share this tree as owner,
 * and collect flattens them into one list of scored items.
 */
package dk.garsanix.nanomap.query.record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PrefixTree {

    /**
     * Running sum of the weights passed to add for non-null values, whichever bucket they land in.
     */
    private int size = 0;

    private final Tally root = new Tally(this);

    boolean open = true;

    private final Map<Character, Tally> children = new HashMap<Character, Tally>();

    boolean isOpen() {
        return open;
    }

    /**
     * Bucket order follows HashMap iteration, so it is unspecified, and root-bucket entries come
     * last.
     */
    List<ScoredItem> collect() {
        final List<ScoredItem> valueList = new ArrayList<ScoredItem>();
        for (Tally sub : children.values())
            valueList.addAll(sub.values());
        if (!root.isEmpty())
            valueList.addAll(root.values());
        return valueList;
    }

    void add(Comparable value, int weight) {
        if (value != null) {
            size += weight;
            // Grouping uses toString, so values whose printed forms share a first character share
            // a Tally.
            final String s = value.toString();
            if (s.length() > 0) {
                final Character first = s.charAt(0);
                Tally sub = children.get(first);
                if (sub == null)
                    children.put(first, sub = new Tally(this));
                sub.count(value, weight);
            } else {
                root.count(value, weight);
            }
        }
    }
}
