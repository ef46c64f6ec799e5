package dk.garsanix.nanomap.imaging;

import dk.garsanix.nanomap.geom.Bitmap;

/**
 * Converts images for use as symbol tiles.
 */
public class ImageConverter {

	private ImageConverter() {
	}

	/**
	 * @return a copy of the image in the platform's standard image format, at the same size
	 */
	public static Bitmap convert(Bitmap image) {
		return image.resize(image.getWidth(), image.getHeight());
	}
}
