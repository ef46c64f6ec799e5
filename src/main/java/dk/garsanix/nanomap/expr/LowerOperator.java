/*
 * Builds the LOWER function, which converts its single string operand to lower case for each row.
 * The operand is resolved and converted to a string term when the builder is built.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.List;

final class LowerOperator extends Operator {
    
    LowerOperator(Category symbol,int minArgs,int maxArgs) {
        super(symbol, minArgs, maxArgs);
    }
    
    @Override
    ExpressionBuilder build(final List<ExpressionBuilder> args) {
        return new ExpressionBuilder() {
            
            @Override
            public Term build(FunctionResolver resolver) {
                final StringExpr operand = 
                    TermConverter.toStringTerm(args.get(0).build(resolver));
                return new StringExpr() {
                    @Override
                    public String evaluate(Row row) {
                        String value = operand.evaluate(row);
                        // Null passes through as null. toLowerCase without a locale follows the
                        // default locale of the JVM.
                        return (value != null) ? value.toLowerCase() : null;
                    }
                };
            }                
        };        
    }
}
