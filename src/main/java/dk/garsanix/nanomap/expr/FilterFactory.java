/*
 * Turns a parsed term into a tile filter by converting it to a predicate once and testing each
 * tile as a row.
 */
package dk.garsanix.nanomap.expr;

import dk.garsanix.nanomap.render.TileFilter;
import dk.garsanix.nanomap.render.TileView;

class FilterFactory {
    
    static TileFilter create(Term expression) {
        final Predicate predicate = TermConverter.toPredicate(expression);
        return new TileFilter() {            
            @Override
            public boolean accepts(TileView tile) {
                Boolean result = predicate.evaluate(tile);
                // A null result rejects the tile, just as false does.
                return result != null && result.booleanValue();
            }
        };
    }
}
