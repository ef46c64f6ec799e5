/*
 * Reads a string term as a Boolean by lower-casing the text before BooleanType.parse; a null
 * string gives false rather than null.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.data.types.BooleanType;

final class StringBooleanTerm implements Predicate {

    final Term term;

    StringBooleanTerm(Term pTerm) { term = pTerm; }

    @Override
    public Boolean evaluate(Row pRow) {

        final String original = ((StringExpr) term).evaluate(pRow);

        return original != null ? BooleanType.parse(original.toLowerCase()) : Boolean.FALSE;
    }
}
