package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.render.TileCache2;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.proj.DatumId;

public class TileRenderer {

    /**
     * Render image representing area covered by input bounds, by stitching
     * together source tiles (using tiling scheme appropriate for source).
     * @param dataProvider - source image provider
     * @param dataCrs - source crs
     * @param displayBounds - rendered bounds
     * @param pixelWidth - rendered bitmap width
     * @param pixelHeight - rendered bitmap height
     * @return encoded image
     */
    public static EncodedImage renderTile(TileProvider dataProvider,
                                          DatumId dataCrs,
                                          BoundingBox displayBounds,
                                          int pixelWidth, int pixelHeight)
    {
        TileGrid srcTiling =
            TileSchemes.tilesFor(dataCrs, displayBounds, pixelWidth, pixelHeight);
        TileRequest context = new TileRequest();

        return TileCache2.renderTile(pixelWidth, pixelHeight,
            dataCrs, displayBounds, Color2.transparentBlack,
            new TileDrawCallback(srcTiling, dataProvider, context));
    }
}
