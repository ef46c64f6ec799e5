/*
 * Base for the two logical operators, held as shared constants AND (precedence 6) and OR
 * (precedence 5); build defers to a LogicalNode, which later converts both operands to predicates
 * and calls combine.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

abstract class LogicalOperator extends Operator2 {

    static final LogicalOperator AND =
            new AndOperator2(Keywords.AND_SYMBOL, 6);

    static final LogicalOperator OR =
            new OrOperator2(Keywords.OR_SYMBOL, 5);

    LogicalOperator(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    ExpressionBuilder build(final ExpressionBuilder left, final ExpressionBuilder right) {
        return new LogicalNode(this, left, right);
    }

    protected abstract Predicate combine(final Predicate left, final Predicate right);

}
