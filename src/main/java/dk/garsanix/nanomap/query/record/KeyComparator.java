/*
 * Orders scored items by the natural ordering of their keys alone, ignoring scores.
 */
package dk.garsanix.nanomap.query.record;

import java.util.Comparator;

final class KeyComparator implements Comparator<ScoredItem> {

    @Override
    public int compare(ScoredItem o1, ScoredItem o2) {
        return o1.key.compareTo(o2.key);
    }
}
