/*
 * Returns the same TileCache for every cursor, whatever the cursor holds.
 */
package dk.garsanix.nanomap.render;

final class ConstantPainterSelector implements LayerFactory {
	final TileCache painter;

	ConstantPainterSelector(TileCache painter) {
		this.painter = painter;
	}

	@Override
	public TileCache build(TileView cursor) {
		return painter;
	}
}
