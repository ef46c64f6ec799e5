/*
 * Integer tree node that finds where the needle's text first occurs in the haystack's text, using
 * String.indexOf on both results' toString forms.
 */
package dk.garsanix.nanomap.expr;

class IndexOfEvaluator implements IntegerExpression {

    final IndexOfFactory factory;

    final StringExpr haystack;

    final StringExpr needle;

    IndexOfEvaluator(final IndexOfFactory factory, final StringExpr haystack, final StringExpr needle) {
        this.factory = factory;
        this.haystack = haystack;
        this.needle = needle;
    }

    @Override
    public Integer evaluate(final Row row) {
        final Comparable hay = this.haystack.evaluate(row);
        final Comparable needle = this.needle.evaluate(row);

        // A null from either side gives null before any search is made.
        if (hay == null || needle == null) {
            return null;
        }

        final int idx = hay.toString().indexOf(needle.toString());
        // A miss, where indexOf gives -1, becomes null rather than -1; finding "c" in "abc" gives
        // 2.
        return (idx >= 0) ? Integer.valueOf(idx) : null;
    }

}
