/*
 * Numeric tree node that divides the left operand's double result by the right one's for a row,
 * giving null when either is null.
 */
package dk.garsanix.nanomap.expr;

class DivideNode implements NumberExpression {

    final DivideOperator operator;

    final NumberExpression left;

    final NumberExpression right;

    DivideNode(final DivideOperator operator, final NumberExpression left, final NumberExpression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    @Override
    public Double evaluate(final Row row) {
        final Double leftResult = this.left.evaluate(row);
        final Double rightResult = this.right.evaluate(row);
        // Plain double division does not throw here: 1.0 / 0.0 gives Infinity and 0.0 / 0.0 gives
        // NaN.
        return (leftResult == null || rightResult == null) ? null : Double.valueOf(leftResult.doubleValue()
                / rightResult.doubleValue());
    }

}
