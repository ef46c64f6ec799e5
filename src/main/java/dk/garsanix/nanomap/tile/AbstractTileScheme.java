/*
 * Base for tile schemes. It keeps the scheme's SchemeInfo and looks up the Projection for the
 * info's CRS on first request, then reuses it.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;

abstract class AbstractTileScheme implements TileScheme {
	private SchemeInfo info;
	private Projection projection;
	
	AbstractTileScheme(SchemeInfo info) {
		this.info = info;
	}
	
	@Override
	public SchemeInfo info() {
		return info;
	}
	
	/**
	 * Synchronized, so the lazy lookup runs under the instance lock. If the registry returns null,
	 * the lookup is repeated on the next call.
	 */
	public synchronized Projection getProjection() {
		if (projection == null) {
			projection = ProjectionRegistry.getProjection(info.getCrs());
		}
		return projection;
	}
}
