/*
 * Numeric operator whose combine step wraps two number operands in a DivideNode;
 * NumericOperator.DIVIDE creates it with precedence 30.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class DivideOperator extends NumericOperator {

    DivideOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected NumberExpression combine(final NumberExpression left, final NumberExpression right) {
        return new DivideNode(this, left, right);
    }

}
