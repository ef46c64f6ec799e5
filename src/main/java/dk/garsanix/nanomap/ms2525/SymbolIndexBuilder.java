/*
 * Groups label sets by the key from SymbolLabelSet.nonEmptyOrDefault, each list in add order;
 * build passes the whole map to IndexedSymbolCustomizer.
 */
package dk.garsanix.nanomap.ms2525;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects symbol label sets into an index by their identifier.
 */
class SymbolIndexBuilder {

  private final HashMap<String, List<SymbolLabelSet>> index = new HashMap<String, List<SymbolLabelSet>>();

  void add(SymbolLabelSet labelSet) {
    String key = SymbolLabelSet.nonEmptyOrDefault(labelSet.getIdentifier());
    List<SymbolLabelSet> sets = index.get(key);
    // The first set under a key creates that key's list.
    if (sets == null) {
      sets = new ArrayList<SymbolLabelSet>();
      index.put(key, sets);
    }
    sets.add(labelSet);
  }

  SymbolCustomizer build() {
    return new IndexedSymbolCustomizer(index);
  }
}
