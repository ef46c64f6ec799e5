/*
 * Holds a named field made of scored items, merged once at construction through ItemArrays.merge,
 * plus a flag recording whether they are unique. Two score sets combine with plus only when they
 * have the same runtime class and name. getTerm exposes the set as a string expression for row
 * evaluation.
 */
package dk.garsanix.nanomap.query.record;

import dk.garsanix.nanomap.expr.StringExpr;

public class ScoreSet implements Field {

    private final String key;
    private final ScoredItem[] items;
    private final boolean unique;
    private static final String MISMATCH_MESSAGE = "";

    /**
     * Returns its argument unchanged.
     */
    public static String identity(String s) {
        return s;
    }

    public ScoreSet(String key, ScoredItem[] items, boolean unique) {
        this.key = key;
        this.items = ItemArrays.merge(items, unique);
        // Uniqueness holds only if it was requested and merging kept every item, leaving the
        // length unchanged.
        this.unique = unique && this.items.length == items.length;
    }

    @Override
    public String getName() {
        return key;
    }

    public ScoredItem[] getItems() {
        return items;
    }

    public boolean isUnique() {
        return unique;
    }

    @Override
    public boolean matches(Field other) {
        // Requires the exact same runtime class and equal names, and other must be non-null.
        return getClass().equals(other.getClass()) && getName().equals(other.getName());
    }

    @Override
    public Field plus(Field other) {
        if (!matches(other))
            throw new IllegalArgumentException(MISMATCH_MESSAGE);
        final ScoreSet scoreSet = (ScoreSet) other;
        final ScoredItem[] merged = ItemArrays.merge(items, scoreSet.items);
        // The sum counts as unique only if both operands were unique and the merge produced no
        // more items than the two arrays together.
        final boolean unique = this.unique && scoreSet.unique && merged.length <= items.length + scoreSet.items.length;
        // The constructor merges again with this flag and clears it if that pass shrinks the
        // array.
        return new ScoreSet(key, merged, unique);
    }

    @Override
    public String parse(final String o) {
        return o;
    }

    @Override
    public StringExpr getTerm() {
        return new ScoreSetAdapter(this);
    }
}
