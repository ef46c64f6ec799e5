package dk.garsanix.nanomap.expr;

/**
 * Builds expressions from other expressions, using 
 * a function resolver to resolve functions.
 */
public interface ExpressionBuilder {
    
    /**
     * Builds the term, resolving function names with the given resolver.
     */
    Term build(FunctionResolver resolver);
    
}
