package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geom.SamplingMode;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.render.TileCache2;
import dk.garsanix.nanomap.render.TileRenderer;

final class ReprojectingTileProvider implements TileProvider {
	final Projection sourceProjection;
    final TileScheme sourceScheme;
	final TileProvider sourceTileProvider;
	final SamplingMode interpolation;
	
	ReprojectingTileProvider(Projection sourceProjection, TileScheme sourceScheme,
			TileProvider sourceTileProvider, SamplingMode interpolation) {
		this.sourceProjection = sourceProjection;
        this.sourceScheme = sourceScheme;
		this.sourceTileProvider = sourceTileProvider;
		this.interpolation = interpolation;
	}

	@Override
	public EncodedImage fetch(TileRequest request, Tile tile) {
		TileRenderer callback = new ReprojectCallback(this, request);
		
		return TileCache2.renderTile(tile, 1.0, null, callback);
	}
}
