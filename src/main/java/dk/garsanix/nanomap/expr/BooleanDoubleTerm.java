/*
 * Turns a predicate's result into a number: true gives 1.0, while false and null both give 0.0, so
 * the result is never null.
 */
package dk.garsanix.nanomap.expr;

final class BooleanDoubleTerm implements NumberExpression {

    final Term term;

    // pTerm must be a predicate.
    BooleanDoubleTerm(Term pTerm) { term = pTerm; }

    @Override
    public Double evaluate(Row pRow) {

        final Boolean value = ((Predicate) term).evaluate(pRow);

        return value != null && value.booleanValue() ? 1d : 0d;
    }
}
