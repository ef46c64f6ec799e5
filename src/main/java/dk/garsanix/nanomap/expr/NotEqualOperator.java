/*
 * Comparison operator whose combine step wraps two terms in a NotEqualsPredicate;
 * ComparisonOperator.NOT_EQUAL creates it with precedence 10.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class NotEqualOperator extends ComparisonOperator {

    NotEqualOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected Predicate combine(final Term left, final Term right) {
        return new NotEqualsPredicate(this, left, right);
    }

}
