/*
 * Builder that turns its first two argument builders into string terms and joins them in an
 * IndexOfEvaluator as haystack and needle.
 */
package dk.garsanix.nanomap.expr;

import java.util.List;

class IndexOfFactory implements ExpressionBuilder {

    final TwoArgOperator operator;

    @SuppressWarnings("rawtypes")
    final List args;

    @SuppressWarnings("rawtypes")
    IndexOfFactory(final TwoArgOperator operator, final List args) {
        this.operator = operator;
        this.args = args;
    }

    @Override
    public Term build(final FunctionResolver resolver) {
        // Needs at least two list entries that are ExpressionBuilders; later entries are ignored,
        // and the first is built before the second.
        final StringExpr left = TermConverter.toStringTerm(((ExpressionBuilder) this.args.get(0)).build(resolver));
        final StringExpr right = TermConverter.toStringTerm(((ExpressionBuilder) this.args.get(1)).build(resolver));
        return new IndexOfEvaluator(this, left, right);
    }

}
