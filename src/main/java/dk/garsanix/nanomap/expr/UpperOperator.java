/*
 * Builds the UPPER function, which upper-cases its single string operand for each row. Arity is
 * checked only when the builder is built with a resolver, not when the parser creates it.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.List;

final class UpperOperator extends Operator {
    
    UpperOperator(Category symbol,int minArgs,int maxArgs) {
        super(symbol, minArgs, maxArgs);
    }
    
    @Override
    ExpressionBuilder build(final List<ExpressionBuilder> args) {
        return new ExpressionBuilder() {
            
            @Override
            public Term build(FunctionResolver resolver) {
                checkArity(args);
                final StringExpr operand = 
                    TermConverter.toStringTerm(args.get(0).build(resolver));
                return new Term() {
                    @Override
                    public Comparable evaluate(Row row) {
                        String value = operand.evaluate(row);
                        // The result is typed as a plain Term. Null passes through, and
                        // toUpperCase follows the default locale of the JVM.
                        return (value != null) ? value.toUpperCase() : null;
                    }
                };
            }                
        };        
    }
}
