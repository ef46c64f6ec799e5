package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.Bitmap;

/** simple implementation of LabelProvider that always draws the same image */
public class SimpleRenderable implements LabelProvider {
	private PrimitiveDrawer renderer;
	
	public SimpleRenderable(Bitmap image) {
		renderer = new ImageRenderable(image);
	}
	
	@Override public PrimitiveDrawer getRenderer() {
		return renderer;
	}

	@Override public void placeLabel(TileView tile, double pixelX, double pixelY) {
		tile.drawPoint(pixelX, pixelY, renderer);
	}
}
