/*
 * Builds a comparison from two sub-builders, first bringing both built terms to a common type so
 * the operator receives matching operands. A string literal on one side goes to
 * ComparisonOperator.coerce with the other side first. If the classes still differ, one side is
 * converted, with number taking priority over integer and integer over string expression. The
 * operator's combine then makes the final term.
 */
package dk.garsanix.nanomap.expr;

class CoercingBinaryExpression implements ExpressionBuilder {

    final ExpressionBuilder left;
    final ExpressionBuilder right;
    final ComparisonOperator operator;

    CoercingBinaryExpression(ComparisonOperator pOperator, ExpressionBuilder pLeft, ExpressionBuilder pRight) {

        operator = pOperator;
        left     = pLeft;
        right    = pRight;
    }

    @Override
    public Term build(FunctionResolver f) {

        Term leftTerm  = left .build(f);
        Term rightTerm = right.build(f);

        // Only one side goes through this literal step; if both sides are literals, only the left
        // one does.
        if (leftTerm instanceof StringLiteral) {
            leftTerm = ComparisonOperator.coerce(rightTerm, leftTerm);
        }
        else if (rightTerm instanceof StringLiteral) {
            rightTerm = ComparisonOperator.coerce(leftTerm, rightTerm);
        }

        if (leftTerm.getClass().equals(rightTerm.getClass())) {
            // no conversion needed
        }
        else if (leftTerm instanceof NumberExpression) {
            rightTerm = TermConverter.toDoubleTerm(rightTerm);
        }
        else if (rightTerm instanceof NumberExpression) {
            leftTerm = TermConverter.toDoubleTerm(leftTerm);
        }
        else if (leftTerm instanceof IntegerExpression) {
            rightTerm = TermConverter.toIntegerTerm(rightTerm);
        }
        else if (rightTerm instanceof IntegerExpression) {
            leftTerm = TermConverter.toIntegerTerm(leftTerm);
        }
        else if (leftTerm instanceof StringExpr) {
            rightTerm = TermConverter.toStringTerm(rightTerm);
        }
        else if (rightTerm instanceof StringExpr) {
            leftTerm = TermConverter.toStringTerm(leftTerm);
        }
        else {
            // Reached only when the classes differ and neither side is a number, integer or string
            // expression, for example two different predicate classes.
            rightTerm = ComparisonOperator.coerce(leftTerm, rightTerm);
        }

        return operator.combine(leftTerm, rightTerm);
    }
}
