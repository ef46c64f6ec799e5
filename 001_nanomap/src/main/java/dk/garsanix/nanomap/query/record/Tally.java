package dk.garsanix.nanomap.query.record;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class Tally {

    private final Map<Comparable, Count> counts;
    final OffsetProjection projection;


    Tally(OffsetProjection projection) {
        this.projection = projection;
        this.counts = new HashMap<Comparable, Count>();        
    }

    
    void count(Comparable key, int howMany) {
        
        Count c = counts.get(key);

        if (c == null) {
            if (counts.size() <= 200) {
                c = new Count(key, 0);
                counts.put(key, c); // in case of repeated key, this happens only once
            } else {
                projection.complete = false;
            }
        }

        if (c != null) {
            c.add(howMany);
        }
    }


    boolean isEmpty() {
        return counts.isEmpty();
    }


    Collection<Count> values() {
        return counts.values();
    }
}
