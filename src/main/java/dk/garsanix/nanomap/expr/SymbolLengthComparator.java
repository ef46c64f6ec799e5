/*
 * Keywords.sortByLength uses it to order symbols longest first, comparing the lengths of their
 * values.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.Comparator;

final class SymbolLengthComparator implements Comparator<Category> {

    @Override
    public int compare(final Category o1, final Category o2) {
        return Integer.compare(o2.getValue().length(), o1.getValue().length());
    }

}
