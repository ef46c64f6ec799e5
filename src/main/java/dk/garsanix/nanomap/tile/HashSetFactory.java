/*
 * Creates a fresh empty HashSet on every call, ignoring the key, so map values can be created
 * lazily.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.util.Transform;

import java.util.HashSet;
import java.util.Set;

final class HashSetFactory implements Transform<Integer, Set<Integer>> {
    @Override public Set<Integer> apply(Integer a) {
        return new HashSet<Integer>();
    }
}
