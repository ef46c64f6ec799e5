/*
 * Holds one boolean and returns it for every row, with null read as false.
 */
package dk.garsanix.nanomap.expr;

/**
 * Constant boolean expression.
 */
final class ConstBoolExpr implements Predicate {

    final Boolean value;

    ConstBoolExpr(Boolean value) {
        this.value = value;
    }

    @Override
    public Boolean evaluate(Row row) {
        return (value != null) && value;
    }
}
