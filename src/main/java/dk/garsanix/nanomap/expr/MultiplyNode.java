/*
 * Numeric tree node that multiplies the double results of two operand expressions for a row,
 * giving null when either operand is null.
 */
package dk.garsanix.nanomap.expr;

class MultiplyNode implements NumberExpression {

    final MultiplyOperator operator;

    final NumberExpression left;

    final NumberExpression right;

    MultiplyNode(final MultiplyOperator operator, final NumberExpression left, final NumberExpression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    /**
     * Both operands are evaluated before the null check; 2.0 and 3.5 give 7.0.
     */
    @Override
    public Double evaluate(final Row row) {
        final Double leftResult = this.left.evaluate(row);
        final Double rightResult = this.right.evaluate(row);
        return (leftResult == null || rightResult == null) ? null : Double.valueOf(leftResult.doubleValue()
                * rightResult.doubleValue());
    }

}
