/*
 * Numeric tree node that adds the double results of two operand expressions for a row, giving null
 * when either operand is null.
 */
package dk.garsanix.nanomap.expr;

class AddNode implements NumberExpression {

    final AddOperator operator;

    final NumberExpression left;

    final NumberExpression right;

    AddNode(final AddOperator operator, final NumberExpression left, final NumberExpression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    /**
     * Both operands are evaluated before the null check; 2.0 and 3.5 give 5.5.
     */
    @Override
    public Double evaluate(final Row row) {
        final Double leftResult = this.left.evaluate(row);
        final Double rightResult = this.right.evaluate(row);
        return (leftResult == null || rightResult == null) ? null : Double.valueOf(leftResult.doubleValue()
                + rightResult.doubleValue());
    }

}
