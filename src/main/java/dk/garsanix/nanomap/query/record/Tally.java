/*
 * Counts occurrences per key for a PrefixTree, with a bound on how many distinct keys it stores.
 * Once the bound is passed, unseen keys are dropped and the tree's open flag is cleared, while
 * keys already present keep accumulating.
 */
package dk.garsanix.nanomap.query.record;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class Tally {

    private final Map<Comparable, ScoredItem> counts;
    final PrefixTree tree;


    Tally(PrefixTree tree) {
        this.tree = tree;
        this.counts = new HashMap<Comparable, ScoredItem>();        
    }

    
    void count(Comparable key, int howMany) {
        
        ScoredItem c = counts.get(key);

        if (c == null) {
            // Inserts are allowed while the size is 0 through 200, so up to 201 distinct keys are
            // kept.
            if (counts.size() <= 200) {
                c = new ScoredItem(key, 0);
                counts.put(key, c); // in case of repeated key, this happens only once
            } else {
                // The key is not counted, and the tree is marked as no longer open.
                tree.open = false;
            }
        }

        if (c != null) {
            c.addScore(howMany);
        }
    }


    boolean isEmpty() {
        return counts.isEmpty();
    }


    Collection<ScoredItem> values() {
        return counts.values();
    }
}
