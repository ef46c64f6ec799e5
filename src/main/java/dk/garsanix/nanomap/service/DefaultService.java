package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.render.LayerList;
import dk.garsanix.nanomap.render.StyleLoader;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.util.ServiceDescriptor;

import java.io.File;

/**
 * Map service of the styled vector layers that the descriptor defines over the data of the service home.
 */
public class DefaultService extends Counters {

	private final LayerList layers;
	private final TileProvider provider;

	public DefaultService(String serviceIndex, File serviceHome, ServiceDescriptor descriptor) {
		super(serviceIndex, serviceHome, descriptor);
		this.layers = StyleLoader.loadLayers(serviceHome, descriptor.getSettings());
		this.provider = layers.createLayer(null, null, 0L);
	}

	@Override
	protected TileProvider getTileProvider() {
		return provider;
	}

	@Override
	public void stop() {
		while (layers.size() > 0) {
			layers.removeLayer(layers.getLayer(0));
		}
	}
}
