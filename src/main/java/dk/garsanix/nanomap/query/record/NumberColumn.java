package dk.garsanix.nanomap.query.record;

/**
 * A column of numbers; its field holds the range of the values.
 */
abstract class NumberColumn extends Column {

    private double min = Double.POSITIVE_INFINITY;
    private double max = Double.NEGATIVE_INFINITY;

    NumberColumn(String name) {
        super(name);
    }

    /** The column of the given type name, or null for a type that is no number. */
    static NumberColumn ofType(String type, String name) {
        for (NumberColumn column : new NumberColumn[] {new DoubleColumn(name), new FloatColumn(name), new LongColumn(name)}) {
            if (column.getTypeName().equals(type)) {
                return column;
            }
        }
        return null;
    }

    String getTypeName() {
        return getClass().getSimpleName();
    }

    /** Parses a cell value; null when it is no number of the column's type. */
    abstract Number parse(String value);

    @Override
    public void addValue(String value) {
        Number number = parse(value);
        if (number != null) {
            min = Math.min(min, number.doubleValue());
            max = Math.max(max, number.doubleValue());
        }
    }

    @Override
    public Field getField() {
        return new NumberField(getName(), this, min, max);
    }
}
