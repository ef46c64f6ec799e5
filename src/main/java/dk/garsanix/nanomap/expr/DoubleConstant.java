/*
 * Yields the same stored value, possibly null, for every row.
 */
package dk.garsanix.nanomap.expr;

final class DoubleConstant implements NumberExpression {

    final Double value;

    DoubleConstant(Double pTerm) { value = pTerm; }

    @Override
    public Double evaluate(Row pRow)  {

        return value;
    }
}
