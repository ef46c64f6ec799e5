/*
 * Renders one tile region on behalf of TileRenderer. When the grid's tile layer can be built, its
 * bitmap is resampled into the target source; otherwise only the region's outline is drawn and
 * encoded as PNG. The parent renderer supplies the grid and the region bounds.
 */
package dk.garsanix.nanomap.tiles;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.SamplingMode;
import dk.garsanix.nanomap.geom.SamplerFactory;
import dk.garsanix.nanomap.geometry.PolylinePath;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.math.Transforms;
import dk.garsanix.nanomap.render.TileSource;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileComposer;
import dk.garsanix.nanomap.tile.TileLayer;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileRequest;

class RegionBuilder implements dk.garsanix.nanomap.render.TileRenderer
{
	final TileProvider imageProvider;
	final TileRequest context;
	final Tile tile;
	final dk.garsanix.nanomap.tiles.TileRenderer renderer;

	RegionBuilder(final dk.garsanix.nanomap.tiles.TileRenderer renderer, final TileProvider imageProvider, final TileRequest context, final Tile tile)
	{
		this.renderer = renderer;
		this.imageProvider = imageProvider;
		this.context = context;
		this.tile = tile;
	}

	@Override
	public EncodedImage render(final TileSource source)
	{
		// A null layer means there is no source tile, and the else branch then draws only the
		// outline.
		final TileLayer layer = TileComposer.buildTile(imageProvider, context, renderer.provider);
		if (layer != null)
		{
			final Bitmap bitmap = layer.getTileSource().getBitmap();
			// The transform maps the grid's full bounds onto the bitmap's pixel width and height.
			// Nearest-neighbour sampling copies source pixels rather than blending them.
			final Transformation pixelTransform = Transforms.worldToPixel(bitmap.getWidth(), bitmap.getHeight(), renderer.provider.getBounds());
			// The layer's own format is kept only when drawInto reports true; otherwise PNG is
			// used.
			final ImageFormat imageFormat = source.drawInto(renderer.provider.getProjection(),
				renderer.bounds, pixelTransform, 1.0, SamplerFactory.createForMode(SamplingMode.NearestNeighbour, bitmap))
				? layer.getFormat()
				: ImageFormat.PNG;
			return source.encodeImage(imageFormat);
		}
		else
		{
			// The region's envelope becomes a polyline, is reprojected from the grid's projection
			// into the tile's, and is then stroked with the blank-tile painter.
			final MultiLineString shape = ShapeFactory.transform(PolylinePath.fromEnvelope(renderer.bounds), renderer.provider.getProjection(), tile.getProjection());
			source.getView().draw(shape, TileRenderer.blankTile);
			return source.encodeImage(ImageFormat.PNG);
		}
	}
}
