/*
 * Logical tree node that yields TRUE only when both operand predicates yield TRUE for the row,
 * treating null as false, so its result is never null.
 */
package dk.garsanix.nanomap.expr;

class AndNode implements Predicate {

    final AndOperator2 operator;

    final Predicate left;

    final Predicate right;

    AndNode(final AndOperator2 operator, final Predicate left, final Predicate right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    @Override
    public Boolean evaluate(final Row row) {
        final Boolean leftResult = this.left.evaluate(row);
        // A null or false left side short-circuits, so the right predicate is not evaluated at
        // all.
        if (leftResult == null || !leftResult.booleanValue()) {
            return Boolean.FALSE;
        }
        final Boolean rightResult = this.right.evaluate(row);
        return (rightResult != null && rightResult.booleanValue()) ? Boolean.TRUE : Boolean.FALSE;
    }

}
