package dk.garsanix.nanomap.query.record;

/**
 * Collects the values of one column of a table and describes them as a field.
 */
public abstract class Column {

    private final String name;

    protected Column(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Adds one cell value of the column. */
    public abstract void addValue(String value);

    /** Returns the field describing the values added so far. */
    public abstract Field getField();
}
