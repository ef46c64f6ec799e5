/*
 * Logical operator whose combine step joins two predicates in an OrNode; LogicalOperator.OR
 * creates it with precedence 5.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class OrOperator2 extends LogicalOperator {

    OrOperator2(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected Predicate combine(final Predicate left, final Predicate right) {
        return new OrNode(this, left, right);
    }

}
