/*
 * Serves tiles of an elevation model that FrameModel.openOrBuild gives for the service home. The
 * elevation layer is made once over that model in the constructor and answers every tile request.
 */
package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.cache.DemRenderer;
import dk.garsanix.nanomap.elevation.FrameModel;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.util.ServiceDescriptor;

import java.io.File;

/**
 * Map service of the elevation model built from the elevation frames in the service home.
 */
public class ExtendedService extends Counters {

	/**
	 * Protected so subclasses can draw other tiles from the same model, as the hillshade service
	 * does.
	 */
	protected final FrameModel model;
	private final TileProvider provider;

	public ExtendedService(String serviceIndex, File serviceHome, ServiceDescriptor descriptor) {
		super(serviceIndex, serviceHome, descriptor);
		this.model = FrameModel.openOrBuild(serviceHome);
		this.provider = DemRenderer.createElevationLayer(model);
	}

	@Override
	protected TileProvider getTileProvider() {
		return provider;
	}

	@Override
	public void stop() {
		// Stopping the service clears the model that the layer was built on.
		model.clear();
	}
}
