package dk.garsanix.nanomap.expr;

/**
 * Converts the value returned by the operand integer term
 * to a String object.
 */
final class IntToStringExpr implements StringExpr {
    
    final Term operand;
    
    IntToStringExpr(Term operand) {
        this.operand = operand;
    }
    
    @Override
    public String evaluate(Row row) {
        Integer value = ((IntegerExpression)operand).evaluate(row);
        return value != null ? value.toString() : null;
    }
}
