/*
 * Turns style settings into a TileCache or a single preview bitmap; both build a StyleReader and
 * use its buildPainter result below its line painter, plus a FormatRegistry label provider.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.util.JsonSettings;

/**
 * Builder for creating tiles
 */
public class TileFactory {

	/**
	 * @return null if no style settings are given
	 */
	static TileCache createTileCache(Record fields, JsonSettings styleSettings) {
		// Null settings give no cache at all rather than an empty one.
		if (styleSettings != null) {
			final StyleReader rr = new StyleReader(fields, styleSettings);
			final Painter underlay = rr.buildPainter(), overlay = rr.getLinePainter();
			final LabelProvider labelProvider =  FormatRegistry.create(rr);
			return new TileCache(underlay, overlay, labelProvider);
		} else
			return null;
	}

	public static Bitmap renderTile(JsonSettings settings, int tileSize) {
		final Bitmap bmp = Scheduler.getInstance().createBitmap(tileSize, tileSize, true, null);
		final Renderer render = Scheduler.getInstance().rendererFor(bmp);
		final StyleReader rr = new StyleReader(null, settings);
		// Tile size 32 with the default stroke width gives 0.1 * 32 + 1.0 = 4.2, and the rect is
		// grown by -4.2.
		double margin = tileSize * 0.1 + rr.getStrokeWidth();
		final PathBuilder path = new Rect(0, 0, tileSize, tileSize).grow(-margin).toPath();
		final Painter pp = rr.buildPainter();
		if (pp != null)
			pp.paint(render, path);
		final Painter lp = rr.getLinePainter();
		if (lp != null)
			lp.paint(render, path);
		LabelProvider prov = FormatRegistry.create(rr);
		if (prov != null) {
			// The provider and its drawer may each be null; the label is placed at the centre,
			// 16,16 for size 32.
			PrimitiveDrawer rend = prov.getRenderer();
			if (rend != null)
				rend.drawPoint(render, tileSize / 2.0, tileSize / 2.0);
		}
		render.finish();
		return bmp;
	}
}
