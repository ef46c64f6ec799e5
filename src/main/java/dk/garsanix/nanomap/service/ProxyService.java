/*
 * Relays map tiles from a WMS source read from the service home and the descriptor's settings.
 * Request tile numbers are resolved in the source's own projection, not in the default Mercator
 * scheme.
 */
package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.capabilities.WmsMapSource;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileScheme;
import dk.garsanix.nanomap.tile.TileSchemes;
import dk.garsanix.nanomap.util.ServiceDescriptor;

import java.io.File;

/**
 * Map service that relays the tiles of a remote WMS server, as the descriptor defines it.
 */
public class ProxyService extends Counters {

	private final WmsMapSource source;
	private final TileProvider provider;

	public ProxyService(String serviceIndex, File serviceHome, ServiceDescriptor descriptor) {
		super(serviceIndex, serviceHome, descriptor);
		this.source = WmsMapSource.fromFile(serviceHome, descriptor.getSettings());
		// A single provider is made here for the source's projection and then serves every
		// request.
		this.provider = source.loadTile(null, source.getProjection(), 0L);
	}

	@Override
	protected TileProvider getTileProvider() {
		return provider;
	}

	@Override
	protected TileScheme getTileScheme() {
		// This keeps tile numbers in the same projection the provider was made for; the scheme is
		// fetched from TileSchemes on each call.
		return TileSchemes.cachedScheme(source.getProjection());
	}
}
