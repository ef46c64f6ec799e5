/*
 * Column of long values. A trimmed cell must be an integer: "42" counts, but "3.0" parses to null
 * and is left out of the range.
 */
package dk.garsanix.nanomap.query.record;

/**
 * A column of long values.
 */
public class LongColumn extends NumberColumn {

    public LongColumn(String name) {
        super(name);
    }

    @Override
    Number parse(String value) {
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
