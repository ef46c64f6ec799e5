/*
 * Tests two terms for inequality with compareTo and treats null as a value: true when exactly one
 * side is null or both values differ, false when both are null.
 */
package dk.garsanix.nanomap.expr;

class NotEqualsPredicate implements Predicate {

    final Term left;
    final Term right;
    final NotEqualOperator operator;

    NotEqualsPredicate(NotEqualOperator pOperator, Term pLeft, Term pRight) {

        operator = pOperator;
        left     = pLeft;
        right    = pRight;
    }

    @Override
    public Boolean evaluate(Row pRow)  {

        final Comparable l = left.evaluate(pRow);
        final Comparable r = right.evaluate(pRow);

        if (l == null) {
            return r != null;
        }
        else {
            return r == null || l.compareTo(r) != 0;
        }
    }
}
