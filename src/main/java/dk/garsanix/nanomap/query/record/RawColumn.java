package dk.garsanix.nanomap.query.record;

import java.util.List;

/**
 * A column of text values; its field holds the values with their counts.
 */
public class RawColumn extends Column {

    private final PrefixTree values = new PrefixTree();

    public RawColumn(String name) {
        super(name);
    }

    @Override
    public void addValue(String value) {
        values.add(value, 1);
    }

    @Override
    public Field getField() {
        List<ScoredItem> items = values.collect();
        return new ScoreSet(getName(), items.toArray(new ScoredItem[items.size()]), values.isOpen());
    }
}
