package dk.garsanix.nanomap.expr;

/**
 * Converts the value returned by the operand term to boolean, under
 * the assumption that 0 is false and all other values are true.
 */
final class IntToBoolExpr implements Predicate {
    
    final Term operand;
    
    IntToBoolExpr(Term operand) {
        this.operand = operand;
    }
    
    @Override
    public Boolean evaluate(Row row) {
        Integer value = ((IntegerExpression)operand).evaluate(row);
        return (value != null) && (value != 0);
    }
}
