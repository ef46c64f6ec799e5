/*
 * Logical operator whose combine step joins two predicates in an AndNode; LogicalOperator.AND
 * creates it with precedence 6.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;

final class AndOperator2 extends LogicalOperator {

    AndOperator2(final Category symbol, final int precedence) {
        super(symbol, precedence);
    }

    @Override
    protected Predicate combine(final Predicate left, final Predicate right) {
        return new AndNode(this, left, right);
    }

}
