/*
 * Comparison operator whose combine step wraps two terms in a GreaterThanPredicate;
 * ComparisonOperator.GREATER_THAN creates it with precedence 10.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class GreaterThanOperator extends ComparisonOperator {

    GreaterThanOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected Predicate combine(final Term left, final Term right) {
        return new GreaterThanPredicate(this, left, right);
    }

}
