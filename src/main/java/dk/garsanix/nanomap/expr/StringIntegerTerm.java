/*
 * Parses a string term's value into an Integer with IntegerType.parse each time it is evaluated.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.data.types.IntegerType;

final class StringIntegerTerm implements IntegerExpression {

    final Term term;

    // pTerm must be a string term.
    StringIntegerTerm(Term pTerm) { term = pTerm; }

    @Override
    public Integer evaluate(Row pRow) {

        return IntegerType.parse(((StringExpr) term).evaluate(pRow));
    }
}
