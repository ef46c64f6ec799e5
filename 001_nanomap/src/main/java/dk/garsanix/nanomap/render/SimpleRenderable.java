package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.Bitmap;

/** simple implementation of LabelProvider that always draws the same image */
public class SimpleRenderable implements LabelProvider {
	private Renderable renderer;
	
	public SimpleRenderable(Bitmap image) {
		renderer = new ImageRenderable(image);
	}
	
	@Override public Renderable getRenderer() {
		return renderer;
	}

	@Override public void placeLabel(TileView tile, double pixelX, double pixelY) {
		tile.drawPoint(pixelX, pixelY, renderer);
	}
}
