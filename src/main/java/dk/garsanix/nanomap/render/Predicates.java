/*
 * Builds tile filters from source text and combines them, with null standing for no filter.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.expr.FilterParser;

/** factory for converting tile predicate descriptions into actual predicate objects */
public class Predicates {
	
	public static TileFilter createSource(Record info, String filterSource) {
		
		return filterSource != null ? new FilterParser(info).compile(filterSource) : null;
	}
	
	public static TileFilter and(TileFilter left, TileFilter right) {
		// and(null, f) gives f and and(null, null) gives null; only two non-null filters get
		// wrapped.
		return left == null ? right : right == null ? left : new AndPredicate(left, right);
	}
}
