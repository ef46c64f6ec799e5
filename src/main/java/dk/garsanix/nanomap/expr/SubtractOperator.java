/*
 * Numeric operator whose combine step wraps two number operands in a SubtractNode;
 * NumericOperator.SUBTRACT creates it with precedence 20.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class SubtractOperator extends NumericOperator {

    SubtractOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected NumberExpression combine(final NumberExpression left, final NumberExpression right) {
        return new SubtractNode(this, left, right);
    }

}
