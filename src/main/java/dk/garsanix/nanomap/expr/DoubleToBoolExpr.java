package dk.garsanix.nanomap.expr;

/**
 * Converts the value returned by the operand term to boolean, under
 * the assumption that 0 is false and all other values are true.
 */
final class DoubleToBoolExpr implements Predicate {
    
    final Term operand;
    
    DoubleToBoolExpr(Term operand) {
        this.operand = operand;
    }
    
    @Override
    public Boolean evaluate(Row row) {
        Double value = ((NumberExpression)operand).evaluate(row);
        return (value != null) && (value != 0);
    }
}
