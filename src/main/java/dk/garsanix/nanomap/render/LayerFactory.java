package dk.garsanix.nanomap.render;

/**
 * Factory building the tile cache for a view
 */
public interface LayerFactory {

	/**
	 * Build a tile cache for the entity
	 */
	TileCache build(TileView entity);
}
