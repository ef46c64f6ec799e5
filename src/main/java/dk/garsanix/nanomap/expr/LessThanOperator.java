/*
 * Comparison operator whose combine step wraps two terms in a LessThanPredicate;
 * ComparisonOperator.LESS_THAN creates it with precedence 10.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class LessThanOperator extends ComparisonOperator {

    LessThanOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected Predicate combine(final Term left, final Term right) {
        return new LessThanPredicate(this, left, right);
    }

}
