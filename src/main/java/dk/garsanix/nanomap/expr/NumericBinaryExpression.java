package dk.garsanix.nanomap.expr;

class NumericBinaryExpression implements ExpressionBuilder {

    final ExpressionBuilder left;
    final ExpressionBuilder right;
    final NumericOperator operator;

    NumericBinaryExpression(NumericOperator pOperator, ExpressionBuilder pLeft, ExpressionBuilder pRight) {

        operator = pOperator;
        left     = pLeft;
        right    = pRight;
    }

    @Override
    public Term build(FunctionResolver f) {

        final NumberExpression leftTerm  = TermConverter.toDoubleTerm(left.build(f));
        final NumberExpression rightTerm = TermConverter.toDoubleTerm(right.build(f));

        return operator.combine(leftTerm, rightTerm);
    }
}
