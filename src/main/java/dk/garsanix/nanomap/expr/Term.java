/*
 * Evaluates to a Comparable value for a given row, possibly null.
 */
package dk.garsanix.nanomap.expr;

public interface Term<T extends Comparable> {

    public T evaluate(Row pRow);
}
