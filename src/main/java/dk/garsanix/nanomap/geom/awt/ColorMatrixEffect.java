package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.BitmapFilter;
import dk.garsanix.nanomap.geom.Color2;

/**
 * Paints every pixel of a bitmap in one colour, keeping its coverage (alpha).
 */
class ColorMatrixEffect implements BitmapFilter {

	private final Color2 color;

	ColorMatrixEffect(Color2 color) {
		this.color = color;
	}

	public Bitmap apply(Bitmap source) {
		return RenderUtils.wrap(RenderUtils.tintImage(((BitmapImage) source).getImage(),
				RenderUtils.toColor(color), 1f));
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}
}
