/*
 * Accepts a tile view only when both wrapped filters accept it.
 */
package dk.garsanix.nanomap.render;

/** conjunction of two predicates */
final class AndPredicate implements TileFilter {
	final TileFilter left, right;
	
	AndPredicate(TileFilter left, TileFilter right) {
		this.left = left;
		this.right = right;
	}

	@Override public boolean accepts(TileView v) {
		// Right is skipped when left rejects.
		return left.accepts(v) && right.accepts(v);
	}
}
