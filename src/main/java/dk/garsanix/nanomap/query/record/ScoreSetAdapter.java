/*
 * Adapts a score set to a string expression: for each row, it asks the row's record to render the
 * score set as a string.
 */
package dk.garsanix.nanomap.query.record;

import dk.garsanix.nanomap.expr.Row;
import dk.garsanix.nanomap.expr.StringExpr;

class ScoreSetAdapter implements StringExpr {
    final ScoreSet scoreSet;

    ScoreSetAdapter(ScoreSet scoreSet) {
        this.scoreSet = scoreSet;
    }

    @Override
    public String evaluate(Row row) {
        return row.getRow().asString(scoreSet);
    }
}
