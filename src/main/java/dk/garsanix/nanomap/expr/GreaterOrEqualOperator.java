/*
 * Comparison operator whose combine step wraps two terms in a GreaterOrEqualPredicate;
 * ComparisonOperator.GREATER_OR_EQUAL creates it with precedence 10.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class GreaterOrEqualOperator extends ComparisonOperator {

    GreaterOrEqualOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected Predicate combine(final Term left, final Term right) {
        return new GreaterOrEqualPredicate(this, left, right);
    }

}
