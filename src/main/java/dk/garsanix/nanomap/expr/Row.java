/*
 * Gives access to the Extractor for the row being evaluated.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.query.record.Extractor;

public interface Row {
    public Extractor getRow();
}
