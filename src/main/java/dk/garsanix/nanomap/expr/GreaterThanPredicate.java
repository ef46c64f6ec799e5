/*
 * Tests whether the left value compares strictly above the right value with compareTo; a null on
 * either side makes the result false rather than null.
 */
package dk.garsanix.nanomap.expr;

class GreaterThanPredicate implements Predicate {

    final Term left;
    final Term right;
    final GreaterThanOperator operator;

    GreaterThanPredicate(GreaterThanOperator pOperator, Term pLeft, Term pRight) {

        operator = pOperator;
        left     = pLeft;
        right    = pRight;
    }

    @Override
    public Boolean evaluate(Row pRow)  {

        final Comparable l = left.evaluate(pRow);
        final Comparable r = right.evaluate(pRow);

        return l != null && r != null && l.compareTo(r) >  0;
    }
}
