/*
 * Narrows a numeric term to an integer with Double.intValue, which truncates toward zero, so 2.9
 * gives 2 and -2.9 gives -2; null stays null.
 */
package dk.garsanix.nanomap.expr;

final class DoubleIntegerTerm implements IntegerExpression {

    final Term term;

    // pTerm must be a numeric term.
    DoubleIntegerTerm(Term pTerm) { term = pTerm; }

    @Override
    public Integer evaluate(Row pRow) {

        final Double value = ((NumberExpression) term).evaluate(pRow);

        return value != null ? Integer.valueOf(value.intValue()) : null;
    }
}
