package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.error.ImageTile;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.util.FormatTracker;
import dk.garsanix.nanomap.util.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile consists of one or more quad-tree tiles. This class provides services
 * for joining all source tiles contained within a tile.
 */
public class TileComposer {

	/**
	 * Build and render custom-sized tile from source tiles.
	 * <p/>
	 * Create tile bitmap by joining all source tiles found in input clip.
	 *
	 * @param srcProvider - source tile provider
	 * @param request - context for current tile request
	 * @param selection - generation parameters
	 * @return a tile layer object
	 */
	public static TileLayer buildTile(final TileProvider srcProvider,
                                      final TileRequest request,
                                      final TileGrid selection)
    {
		ImageTile result = null;

        if(selection != null) {
            result = composeTile(
                levelSource(srcProvider, request, selection.getLevel()),
                selection.getRange(),
                selection.getLevel().width(),
                selection.getLevel().height());

            return result == null ? null :
                new TileLayer(result, selection.getBounds(), selection.getProjection());
        } else {
            return null;
        }
	}

    private static TileProvider2 levelSource(final TileProvider srcProvider,
                                                     final TileRequest request,
                                                     final TileLevel selection)
    {
        return new ComposedTileSource(selection, srcProvider, request);
    }

    /**
     * Create tile bitmap by joining all source tiles found in input clip.
     * @param source - tile source
     * @param composeRange - tile grid range
     * @param tileWidth - source (and result) tile width
     * @param tileHeight - source (and result) tile height
     * @return the composed tile
     */
	private static ImageTile composeTile(TileProvider2 source, Rect composeRange,
                                         int tileWidth, int tileHeight)
    {
        ImageTile result = null;

		// if only one tile needs rendering we dont need a bitmap
		if(composeRange.area() == 1) { // normal fixed tile
            result = source.tileAt(
                composeRange.getMinX(), composeRange.getMinY());
		} else { // draw tiles on custom tile

            List<RegionBuilder> imgList = collectTiles(source, composeRange);

            if(imgList.size() > 0) {
	            FormatTracker fmtTracker = new FormatTracker();

	            int bitmapWidth = composeRange.getColumnCount() * tileWidth;
	            int bitmapHeight = composeRange.getRowCount() * tileHeight;

	            Bitmap bitmap = Scheduler.renderFactory().newBitmap(bitmapWidth, bitmapHeight,
		            true, null);
	            Renderer renderer = Scheduler.renderFactory().rendererFor(bitmap);

	            for (RegionBuilder regionBuilder : imgList) {
		            fmtTracker.mergeFormat(regionBuilder.getTile().getFormat());
		            Bitmap tileData = regionBuilder.getTile().getBitmap();

		            int offsetX = regionBuilder.getX();
		            int offsetY = regionBuilder.getY();

		            if (tileData.getWidth() == tileWidth && tileData.getHeight() == tileHeight) {
		                renderer.drawBitmap(tileData, (offsetX - composeRange.getMinX()) * tileWidth,
			                (offsetY - composeRange.getMinY()) * tileHeight);
		            } else {
		                renderer.drawBitmapRegion(tileData, (offsetX - composeRange.getMinX()) * tileWidth,
			                (offsetY - composeRange.getMinY()) * tileHeight, tileWidth, tileHeight);
		            }
	            }

	            renderer.finish();
	            result = TileImages.fromRaster(fmtTracker.getFormat(), bitmap);
            }
		}

        return result;
	}

	private static List<RegionBuilder> collectTiles(TileProvider2 source, Rect composeRange) {
		List<RegionBuilder> imgList = new ArrayList<RegionBuilder>();

		for(int tileY = composeRange.getMinY(); tileY <= composeRange.getMaxY(); tileY++)
            for(int tileX = composeRange.getMinX(); tileX <= composeRange.getMaxX(); tileX++) {
                ImageTile tile = source.tileAt(tileX, tileY);
                if(tile != null)
                    imgList.add(new RegionBuilder(tileX, tileY, tile));
            }

		return imgList;
	}
}
