/*
 * Comparison operator whose combine step wraps two terms in an EqualsPredicate;
 * ComparisonOperator.EQUAL creates it with precedence 10.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class EqualOperator extends ComparisonOperator {

    EqualOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected Predicate combine(final Term left, final Term right) {
        return new EqualsPredicate(this, left, right);
    }

}
