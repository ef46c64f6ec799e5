/*
 * Builds the CONTAINS function, which tests whether the first string operand holds the second.
 * Both argument builders are resolved once, when the term is built, and each is converted to a
 * string term. The resulting predicate then evaluates both operands for every row.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.List;

final class ContainsOperator extends Operator {
    
    ContainsOperator(Category symbol,int minArgs,int maxArgs) {
        super(symbol, minArgs, maxArgs);
    }
    
    @Override
    ExpressionBuilder build(final List<ExpressionBuilder> args) {
        return new ExpressionBuilder() {
            
            @Override
            public Term build(FunctionResolver resolver) {
                final StringExpr left = 
                    TermConverter.toStringTerm(args.get(0).build(resolver));
                final StringExpr right = 
                    TermConverter.toStringTerm(args.get(1).build(resolver));
                return new Predicate() {
                    @Override
                    public Boolean evaluate(Row row) {
                        String leftString = left.evaluate(row);
                        String rightString = right.evaluate(row);
                        // Either side null gives null rather than false. Otherwise String.contains
                        // decides, so "harbour" with "arb" gives true, and an empty second string
                        // always gives true.
                        return (leftString != null && rightString != null) ?
                            Boolean.valueOf(leftString.contains(rightString)) : null;
                    }
                };
            }                
        };        
    }
}
