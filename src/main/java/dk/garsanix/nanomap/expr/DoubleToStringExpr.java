package dk.garsanix.nanomap.expr;

/**
 * Converts the value returned by the operand number term
 * to a String object.
 */
final class DoubleToStringExpr implements StringExpr {
    
    final Term operand;
    
    DoubleToStringExpr(Term operand) {
        this.operand = operand;
    }
    
    @Override
    public String evaluate(Row row) {
        Double value = ((NumberExpression)operand).evaluate(row);
        return value != null ? value.toString() : null;
    }
}
