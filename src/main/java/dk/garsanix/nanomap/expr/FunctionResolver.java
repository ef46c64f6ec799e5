/*
 * Resolves a function name to a Field by looking it up in the Record given at construction.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.query.record.Field;
import dk.garsanix.nanomap.query.record.Record;

class FunctionResolver {

    private final Record lookup;

    FunctionResolver(Record l) { lookup = l; }

    Field findFunction(String pName) {

        return lookup.getField(pName);
    }

}
