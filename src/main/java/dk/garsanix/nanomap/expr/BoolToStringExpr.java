package dk.garsanix.nanomap.expr;

/**
 * Converts the value returned by the operand boolean term
 * to a String object.
 */
final class BoolToStringExpr implements StringExpr {
    
    final Term operand;
    
    BoolToStringExpr(Term operand) {
        this.operand = operand;
    }
    
    @Override
    public String evaluate(Row row) {
        Boolean value = ((Predicate)operand).evaluate(row);
        return value != null ? value.toString() : null;
    }
}
