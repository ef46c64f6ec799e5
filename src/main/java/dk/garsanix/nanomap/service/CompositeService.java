/*
 * Serves elevation tiles built over a composite tile cache of the service home. The constructor
 * creates the cache first, then builds the elevation layer on it, and each tile request goes
 * through that layer.
 */
package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.cache.CompositeTileCache;
import dk.garsanix.nanomap.cache.DemRenderer;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.util.ServiceDescriptor;

import java.io.File;

/**
 * Map service of the raster tiles in the service home, merged into one elevation layer.
 */
public class CompositeService extends Counters {

	private final CompositeTileCache tiles;
	private final TileProvider provider;

	public CompositeService(String serviceIndex, File serviceHome, ServiceDescriptor descriptor) {
		super(serviceIndex, serviceHome, descriptor);
		// The cache must exist before the layer, which is built from it on the next line.
		this.tiles = new CompositeTileCache(serviceHome);
		this.provider = DemRenderer.createElevationLayer(tiles);
	}

	@Override
	protected TileProvider getTileProvider() {
		return provider;
	}

	@Override
	public void stop() {
		// Stopping the service clears the cache's data.
		tiles.clear();
	}
}
