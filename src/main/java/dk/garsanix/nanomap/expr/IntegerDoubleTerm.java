/*
 * Widens an integer term to a Double, so 3 becomes 3.0; a null integer stays null and does not
 * become zero.
 */
package dk.garsanix.nanomap.expr;

final class IntegerDoubleTerm implements NumberExpression {

    final Term term;

    // pTerm must be an integer term.
    IntegerDoubleTerm(Term pTerm) { term = pTerm; }

    @Override
    public Double evaluate(Row pRow) {

        final Integer value = ((IntegerExpression) term).evaluate(pRow);

        return value != null ? Double.valueOf(value.doubleValue()) : null;
    }
}
