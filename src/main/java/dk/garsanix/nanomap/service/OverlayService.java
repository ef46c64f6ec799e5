package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.cache.DemRenderer;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileRequest;
import dk.garsanix.nanomap.util.ServiceDescriptor;

import java.io.File;

/**
 * Map service of the hillshade, drawn over a base map, of the elevation frames in the service home.
 */
public class OverlayService extends ExtendedService {

	private final TileProvider hillshade;

	public OverlayService(String serviceIndex, File serviceHome, ServiceDescriptor descriptor) {
		super(serviceIndex, serviceHome, descriptor);
		this.hillshade = new TileProvider() {
			@Override
			public EncodedImage fetch(TileRequest request, Tile tile) {
				return DemRenderer.renderHillshade(model, tile);
			}
		};
	}

	@Override
	protected TileProvider getTileProvider() {
		return hillshade;
	}
}
