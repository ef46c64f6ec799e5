package dk.garsanix.nanomap.query.record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merging of scored item arrays: items with equal keys become one item with the sum of their scores.
 */
final class ItemArrays {

    private ItemArrays() {
    }

    /**
     * Merges the items with equal keys; a complete (unique) set is ordered by key, any other by score.
     */
    static ScoredItem[] merge(ScoredItem[] items, boolean unique) {
        final List<ScoredItem> merged = sum(Arrays.asList(items));
        Collections.sort(merged, unique ? ScoredItem.byKey : ScoredItem.byScore);
        return merged.toArray(new ScoredItem[merged.size()]);
    }

    /** Unites the two sets, adding up the scores of equal keys. */
    static ScoredItem[] merge(ScoredItem[] a, ScoredItem[] b) {
        final List<ScoredItem> all = new ArrayList<ScoredItem>(Arrays.asList(a));
        all.addAll(Arrays.asList(b));
        final List<ScoredItem> merged = sum(all);
        Collections.sort(merged, ScoredItem.byKey);
        return merged.toArray(new ScoredItem[merged.size()]);
    }

    private static List<ScoredItem> sum(List<ScoredItem> items) {
        final Map<Comparable, ScoredItem> byKey = new LinkedHashMap<Comparable, ScoredItem>();
        for (ScoredItem item : items) {
            final ScoredItem sum = byKey.get(item.key);
            if (sum == null) {
                byKey.put(item.key, new ScoredItem(item.key, item.score));
            } else {
                sum.addScore(item.score);
            }
        }
        return new ArrayList<ScoredItem>(byKey.values());
    }
}
