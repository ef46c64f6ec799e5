package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.data.types.DoubleType;

/**
 * Converts the value returned by the operand string term
 * to a Double object.
 */
final class StringToDoubleExpr implements NumberExpression {
    
    final Term operand;
    
    StringToDoubleExpr(Term operand) {
        this.operand = operand;
    }
    
    @Override
    public Double evaluate(Row row) {
        return DoubleType.parse(((StringExpr)operand)
                .evaluate(row));
    }
}
