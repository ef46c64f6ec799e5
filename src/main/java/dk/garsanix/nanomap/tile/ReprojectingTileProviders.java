package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.geom.SamplingMode;
import dk.garsanix.nanomap.proj.Projection;

public class ReprojectingTileProviders {
	public static TileProvider reproject(TileProvider provider, Projection targetProjection,
			SamplingMode sampling) {
		// The projection passed as targetProjection is stored in the new provider's
		// sourceProjection field, and this scheme in its sourceScheme field.
		TileScheme tileScheme = TileSchemes.cachedScheme(targetProjection.getDatum());
		return new ReprojectingTileProvider(targetProjection, tileScheme, provider, sampling);
	}
}
