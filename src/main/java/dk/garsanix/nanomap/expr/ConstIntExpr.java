/*
 * Returns the same Integer for every row, null included, ignoring the row.
 */
package dk.garsanix.nanomap.expr;

/**
 * Constant integer expression.
 */
final class ConstIntExpr implements IntegerExpression {

    final Integer value;

    ConstIntExpr(Integer value) {
        this.value = value;
    }

    @Override
    public Integer evaluate(Row row) {
        return value;
    }
}
