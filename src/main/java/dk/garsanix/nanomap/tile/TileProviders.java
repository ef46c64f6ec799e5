package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geom.SamplingMode;
import dk.garsanix.nanomap.http.ThrottledCall;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.util.Transform;

/**
 * Builds tile provider chains from the providers of this package.
 */
public class TileProviders {

	/** Time a source stays offline after a failed fetch. */
	static final long OFFLINE_MILLIS = 20000;

	/**
	 * Tiles fetched over HTTP: each tile's request comes from the builder and
	 * goes through the throttled call.
	 */
	public static TileProvider forSource(ThrottledCall call, TileRequestBuilder requestBuilder) {
		return new HttpTileProvider(requestBuilder, call);
	}

	/**
	 * Guards a source against an unreachable network: after a failed fetch
	 * (the request was marked dirty) the source is not asked again for a while;
	 * the guard answers null and marks the request dirty.
	 */
	public static TileProvider offlineGuarded(final TileProvider source) {
		return new TileProvider() {
			private volatile long offlineUntil;

			@Override
			public EncodedImage fetch(TileRequest request, Tile tile) {
				if (System.currentTimeMillis() < offlineUntil) {
					request.markDirty();
					return null;
				}
				TileRequest attempt = new TileRequest();
				EncodedImage image = source.fetch(attempt, tile);
				if (attempt.isDirty()) {
					offlineUntil = System.currentTimeMillis() + OFFLINE_MILLIS;
					request.markDirty();
				}
				return image;
			}
		};
	}

	/**
	 * The full chain over a source: tiles the filter refuses are skipped, stored
	 * tiles are read from the store, others are fetched (reprojected from the
	 * source CRS when it is given and differs from the tile's), missing ones are
	 * composed from coarser levels, and clean results are put in the store.
	 *
	 * @param source tiles of the source
	 * @param crs CRS of the source tiles, or null when the source serves any CRS
	 * @param store tile store, or null
	 * @param maxAge maximum age or checksum of the stored tiles; the store itself holds no age
	 * @param filter tells which tiles to serve, or null for all
	 */
	public static TileProvider warpedWithStore(final TileProvider source, final DatumId crs,
			final TileStore store, long maxAge, final Transform<Tile, Boolean> filter) {
		final TileProvider warped = crs == null ? null
				: ReprojectingTileProviders.reproject(source, ProjectionRegistry.getProjection(crs),
						SamplingMode.BiLinear);
		final TileProvider fetcher = TileProviders2.withFallback(new TileProvider() {
			@Override
			public EncodedImage fetch(TileRequest request, Tile tile) {
				if (warped == null || crs.equals(tile.getProjection().getDatum())) {
					return source.fetch(request, tile);
				}
				return warped.fetch(request, tile);
			}
		});
		return new TileProvider() {
			@Override
			public EncodedImage fetch(TileRequest request, Tile tile) {
				if (filter != null && !Boolean.TRUE.equals(filter.apply(tile))) {
					return null;
				}
				EncodedImage image = store != null ? store.getTile(tile) : null;
				if (image == null) {
					image = fetcher.fetch(request, tile);
					if (image != null && store != null && !request.isDirty()) {
						store.putTile(tile, image);
					}
				}
				return image;
			}
		};
	}
}
