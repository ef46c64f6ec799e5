/*
 * Returns the same String for every row, null included, ignoring the row.
 */
package dk.garsanix.nanomap.expr;

/**
 * Constant String expression.
 */
final class ConstStringExpr implements StringExpr {

    final String value;

    ConstStringExpr(String value) {
        this.value = value;
    }

    @Override
    public String evaluate(Row row) {
        return value;
    }

}
