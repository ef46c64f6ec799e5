/*
 * Turns a predicate's result into an integer: true gives 1, while false and null both give 0, so
 * the result is never null.
 */
package dk.garsanix.nanomap.expr;

final class BooleanIntegerTerm implements IntegerExpression {

    final Term term;

    // pTerm must be a predicate.
    BooleanIntegerTerm(Term pTerm) { term = pTerm; }

    @Override
    public Integer evaluate(Row pRow) {

        final Boolean value = ((Predicate) term).evaluate(pRow);

        return value != null && value.booleanValue() ? 1 : 0;
    }
}
