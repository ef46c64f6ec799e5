/*
 * Column of float values. A cell is trimmed before parsing, so " 2.5 " gives 2.5f, while "abc"
 * gives null, which NumberColumn.addValue skips.
 */
package dk.garsanix.nanomap.query.record;

/**
 * A column of float values.
 */
public class FloatColumn extends NumberColumn {

    public FloatColumn(String name) {
        super(name);
    }

    @Override
    Number parse(String value) {
        try {
            return Float.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
