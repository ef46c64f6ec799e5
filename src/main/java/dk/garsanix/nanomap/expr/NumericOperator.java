/*
 * Base for the four arithmetic operators, held as shared constants with addition and subtraction
 * at precedence 20 and multiplication and division at 30. Its build step hands this operator and
 * both operand builders to a NumericBinaryExpression, while each subclass's combine produces the
 * matching arithmetic node.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

public abstract class NumericOperator extends Operator2 {

    static final NumericOperator ADD =
            new AddOperator(Keywords.ADD_SYMBOL, 20);

    static final NumericOperator SUBTRACT =
            new SubtractOperator(Keywords.SUBTRACT_SYMBOL, 20);

    static final NumericOperator MULTIPLY =
            new MultiplyOperator(Keywords.MULTIPLY_SYMBOL, 30);

    static final NumericOperator DIVIDE =
            new DivideOperator(Keywords.DIVIDE_SYMBOL, 30);

    NumericOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    ExpressionBuilder build(final ExpressionBuilder left, final ExpressionBuilder right) {
        return new NumericBinaryExpression(this, left, right);
    }

    /**
     * Creates a numeric expression combining the given operands by this
     * operator.
     */
    protected abstract NumberExpression combine(final NumberExpression left, final NumberExpression right);

}
