/*
 * Builder that builds its left then right operand, converts each result to a predicate via
 * TermConverter, and lets its logical operator combine them.
 */
package dk.garsanix.nanomap.expr;

class LogicalNode implements ExpressionBuilder {

    final LogicalOperator operator;

    final ExpressionBuilder left;

    final ExpressionBuilder right;

    LogicalNode(final LogicalOperator operator, final ExpressionBuilder left, final ExpressionBuilder right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    @Override
    public Term build(final FunctionResolver resolver) {
        final Predicate leftPredicate = TermConverter.toPredicate(this.left.build(resolver));
        final Predicate rightPredicate = TermConverter.toPredicate(this.right.build(resolver));
        // The operator's combine decides the node type: AND yields an AndNode and OR an OrNode.
        return this.operator.combine(leftPredicate, rightPredicate);
    }

}
