/*
 * Builds the OR function as a predicate that is true as soon as any operand is true. Arity is
 * checked when the parser supplies the arguments, and the operands are converted to predicates
 * when a resolver builds the term.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.List;

final class OrOperator extends Operator {
    
    OrOperator(Category symbol,int minArgs,int maxArgs) {
        super(symbol, minArgs, maxArgs);
    }
    
    @Override
    ExpressionBuilder build(final List<ExpressionBuilder> args) {
        checkArity(args);
        return new ExpressionBuilder() {
            
            @Override
            public Term build(FunctionResolver resolver) {
                // A single operand is returned directly, so its null result is not turned into
                // false.
                if (args.size() == 1)
                    return TermConverter.toPredicate(args.get(0).build(resolver));
                else {
                    final Predicate[] terms = new Predicate[args.size()];
                    for (int i = 0; i < terms.length; i++) {
                        terms[i] = TermConverter.toPredicate(args.get(i).build(resolver));
                    }
                    return new Predicate() {
                        @Override
                        public Boolean evaluate(Row row) {
                            for (Predicate term: terms) {
                                Boolean operand = term.evaluate(row);
                                // Null counts as not true, so operands (null, true, x) give true
                                // at the second one and never evaluate x.
                                if (operand != null && operand)
                                    return true;
                            }
                            return false;
                        }
                    };
                }
            }
            
        };            
    }
}
