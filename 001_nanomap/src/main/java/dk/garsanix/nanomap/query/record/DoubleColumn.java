package dk.garsanix.nanomap.query.record;

/**
 * A column of double values.
 */
public class DoubleColumn extends NumberColumn {

    public DoubleColumn(String name) {
        super(name);
    }

    @Override
    Number parse(String value) {
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
