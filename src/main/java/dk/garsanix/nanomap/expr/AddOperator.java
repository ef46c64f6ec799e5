/*
 * Numeric operator whose combine step wraps two number operands in an AddNode; NumericOperator.ADD
 * creates it with precedence 20.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class AddOperator extends NumericOperator {

    AddOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected NumberExpression combine(final NumberExpression left, final NumberExpression right) {
        return new AddNode(this, left, right);
    }

}
