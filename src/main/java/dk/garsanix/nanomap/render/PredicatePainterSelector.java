/*
 * Yields its painter when the filter accepts the cursor and null otherwise, which lets
 * CaseListPainterSelector move on to its next case.
 */
package dk.garsanix.nanomap.render;

/**
 * Selects a Painter based on a TileFilter.
 */
final class PredicatePainterSelector implements LayerFactory {
	final TileFilter predicate;
	final TileCache painter;

	PredicatePainterSelector(TileFilter predicate, TileCache painter) {
		this.predicate = predicate;
		this.painter = painter;
	}

	@Override
	public TileCache build(TileView cursor) {
		return predicate.accepts(cursor) ? painter : null;
	}
}
