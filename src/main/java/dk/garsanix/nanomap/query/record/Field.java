package dk.garsanix.nanomap.query.record;

import dk.garsanix.nanomap.expr.Term;

/**
 * A named column of a record: parses its cell values and offers itself as an expression term.
 */
public interface Field {

    /** Returns the unique name of the field within its record. */
    String getName();

    /** Parses a cell value of this field; null when there is no value. */
    Comparable parse(String value);

    /** Tells whether the other field describes the same column. */
    boolean matches(Field other);

    /** Returns the field that describes the values of both fields. */
    Field plus(Field other);

    /** Returns the term that reads this field from a row. */
    Term getTerm();
}
