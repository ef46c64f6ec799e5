/*
 * Keeps a style's underlay, overlay and label provider and caches small sample bitmaps keyed by
 * size. getTile snaps the size to steps of 0.2, renders a bitmap once by painting underlay then
 * overlay into a centred rectangle, and reuses it on later calls.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;

/**
 * Holds the painters and label provider of a style and caches the tiles rendered with them
 */
public class TileCache {

	private Painter underlay, overlay;
	private LabelProvider labelProvider;
	private Bitmap[][] tiles;
	
	private static final int gridSize = (int)Math.ceil(5.0);
	/**
	 * One extra slot so indices 1 to 5 fit; index 0 is never used because getTile rejects
	 * non-positive values.
	 */
	private static final int gridCount = gridSize + 1;

	public TileCache(Painter underlay, Painter overlay, LabelProvider lp) {
		this.underlay = underlay;
		this.overlay = overlay;
		this.tiles = new Bitmap[gridCount][gridCount];
		this.labelProvider = lp;
	}

	public LabelProvider getLabelProvider() {
		return labelProvider;
	}

	public void paintOverlay(Renderer r, PathBuilder p) {
		if (overlay != null)
			overlay.paint(r, p);
	}
	
	public void paintUnderlay(Renderer r, PathBuilder p) {
		if (underlay != null)
			underlay.paint(r, p);
	}

	Bitmap getTile(double row, double column) {
		// Row 0.37 rounds 1.85 to 2 and column 2.0 gives 10, clamped to 5, so cr = 1.0, rr = 0.4,
		// the bitmap is 3 by 3 and the rect spans 1.0 by 0.4 around its centre; row 0.09 rounds to
		// 0 and returns null.
		int r = (int)Math.round(row * 5.0);
		int c = (int)Math.round(column * 5.0);
		if (r <= 0 || c <= 0)
			return null;
		if (r > gridSize)
			r = gridSize;
		if (c > gridSize)
			c = gridSize;
		Bitmap bmp = tiles[c][r];
		if (bmp == null) {
			double cr = c / 5.0;
			double rr = r / 5.0;
			int width = (int)Math.ceil(cr + 2);
			int height = (int)Math.ceil(rr + 2);
			bmp = Scheduler.getInstance().createBitmap(width, height, true, null);
			final Renderer r2 = Scheduler.getInstance().rendererFor(bmp);
			final Affine offset = new Affine();
			offset.translate(width / 2.0, height / 2.0);
			r2.draw(offset);
			final PathBuilder p = new Rect(-cr / 2, -rr / 2, cr, rr).toPath();
			if (underlay != null)
				underlay.paint(r2, p);
			if (overlay != null)
				overlay.paint(r2, p);
			r2.finish();
			tiles[c][r] = bmp;
		}
		return bmp;
	}
}
