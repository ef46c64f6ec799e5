/*
 * Builds its function by handing itself and the argument builders to IndexOfFactory.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.util.Category;
import java.util.List;

final class TwoArgOperator extends Operator {
    
    TwoArgOperator(Category symbol,int minArgs,int maxArgs) {
        super(symbol,minArgs,maxArgs);
    }
    
    @Override
    ExpressionBuilder build(final List<ExpressionBuilder> args) {
        return new IndexOfFactory(this,args);
    }
}
