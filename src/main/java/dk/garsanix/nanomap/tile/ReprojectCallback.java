package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.SamplerFactory;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.math.Transforms;
import dk.garsanix.nanomap.render.TileRenderer;
import dk.garsanix.nanomap.render.TileSource;

class ReprojectCallback implements TileRenderer {
	private final TileRequest tileRequest;
	private final ReprojectingTileProvider provider;
	
	ReprojectCallback(ReprojectingTileProvider provider, TileRequest request) {
		this.provider = provider;
		this.tileRequest = request;
	}
	
	@Override
	public EncodedImage render(TileSource tileSource) {
		// The tile envelope's geometry in the datum of the provider's sourceProjection. Its mean
		// scale and bounds drive the choice of level.
		ScaleResult src = tileSource.getGeometry(tileSource.getEnvelope(), provider.sourceProjection.getDatum());
		if (src == null) {
			return null;
		}
		
		// The scale is the mean scale times the buffer size. The limit of 9 makes findCoverage
		// step to coarser levels until the grid's range area is at most 9.
		TileGrid range = TileMappers.findCoverage(provider.sourceScheme,
            src.getMeanScale()*tileSource.getBufferSize(), src.getBounds(), 9);
		
		TileLayer layer = TileComposer.buildTile(provider.sourceTileProvider, tileRequest, range);
		if (layer == null) {
			return null;
		}
		
		Bitmap bitmap = layer.getTileSource().getBitmap();
		// Maps world coordinates within the grid's bounds onto pixels of the composed bitmap,
		// which the sampler reads from.
		Transformation worldToPixel = Transforms.worldToPixel(bitmap.getWidth(), bitmap.getHeight(), range.getBounds());
		
		ImageFormat format;
		// A successful draw keeps the composed layer's format; otherwise the tile is encoded as
		// PNG.
		if (tileSource.drawInto(provider.sourceProjection, null, worldToPixel, 1.0,
				SamplerFactory.createForMode(provider.interpolation, bitmap))) {
			format = layer.getFormat();
		} else {
			format = ImageFormat.PNG;
		}
		return tileSource.encodeImage(format);
	}
}
