/*
 * Renders an output image by walking every tile of a source tiling and fetching each one through
 * the provider with a shared request context. Each fetched decoded image is drawn into the target
 * source with bilinear sampling and a world-to-pixel transform built from that tile's bounds. The
 * result is encoded as PNG even when the tiling is null or no tile yields an image.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.render.TileSource;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.geom.SamplerFactory;
import dk.garsanix.nanomap.geom.SamplingMode;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.ImageTile;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.math.Transforms;
import dk.garsanix.nanomap.render.TileRenderer;

final class TileDrawCallback implements TileRenderer {
    final TileGrid srcTiling;
    final TileProvider sourceTileProvider;
    final TileRequest context;

    TileDrawCallback(TileGrid srcTiling, TileProvider sourceTileProvider, TileRequest context) {
        this.srcTiling = srcTiling;
        this.sourceTileProvider = sourceTileProvider;
        this.context = context;
    }

    @Override
    public EncodedImage render(TileSource source) {
        if(srcTiling != null) {
            for(Tile tile : srcTiling) {
                EncodedImage image = sourceTileProvider
                    .fetch(context, tile);

                // Tiles whose fetch returns null or a non-ImageTile image are skipped without
                // drawing.
                if(image instanceof ImageTile) {
                    Bitmap tileImage = ((ImageTile) image)
                        .getBitmap();

                    // Maps the tile's world bounds onto its bitmap's pixel grid, so the sampler
                    // reads the pixels that cover each world point.
                    Transformation xfrm = Transforms
                        .worldToPixel(tileImage.getWidth(),
                            tileImage.getHeight(),
                            tile.getBounds());
                    PointTest sampler =
                        SamplerFactory.createForMode(
                            SamplingMode.BiLinear, tileImage);

                    // Each tile is drawn in the tiling's projection at full opacity, on top of
                    // anything drawn earlier.
                    source.drawInto(srcTiling.getProjection(), null,
                        xfrm, 1.0, sampler);
                }
            }
        }

        return source.encodeImage(ImageFormat.PNG);
    }
}
