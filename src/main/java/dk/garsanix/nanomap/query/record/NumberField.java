/*
 * Describes one numeric field of a record by its name, the column type that parses its values, and
 * the smallest and largest value seen. Fields match only on the same name and the same column
 * class, and plus merges the ranges of two matching fields. getTerm turns the field into an
 * expression that reads each row's value as a double.
 */
package dk.garsanix.nanomap.query.record;

import dk.garsanix.nanomap.expr.NumberExpression;
import dk.garsanix.nanomap.expr.Row;
import dk.garsanix.nanomap.expr.Term;

/**
 * A numeric field: its name, the type of its numbers and their range.
 */
public class NumberField implements Field {

    private final String name;
    private final NumberColumn type;
    private final double min;
    private final double max;

    NumberField(String name, NumberColumn type, double min, double max) {
        this.name = name;
        this.type = type;
        this.min = min;
        this.max = max;
    }

    @Override
    public String getName() {
        return name;
    }

    String getTypeName() {
        return type.getTypeName();
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    @Override
    public Comparable parse(String value) {
        // A null text gives null; anything else is parsed by the column type and cast to
        // Comparable.
        return value != null ? (Comparable) type.parse(value) : null;
    }

    @Override
    public boolean matches(Field other) {
        // The column types must be of exactly the same class; a subclass of the other's type does
        // not match.
        return other instanceof NumberField && name.equals(other.getName())
                && type.getClass() == ((NumberField) other).type.getClass();
    }

    @Override
    public Field plus(Field other) {
        // A field with another name or column class cannot be merged, and its name goes into the
        // exception message.
        if (!matches(other)) {
            throw new IllegalArgumentException(name);
        }
        NumberField that = (NumberField) other;
        // The merged range covers both, e.g. [0, 10] plus [5, 20] gives [0, 20]; the name and type
        // stay this field's own.
        return new NumberField(name, type, Math.min(min, that.min), Math.max(max, that.max));
    }

    @Override
    public Term getTerm() {
        return new NumberExpression() {
            @Override
            public Double evaluate(Row row) {
                // Each evaluation asks the row for this field's value as a double, passing null as
                // the second argument.
                return row.getRow().asDouble(NumberField.this, null);
            }
        };
    }
}
