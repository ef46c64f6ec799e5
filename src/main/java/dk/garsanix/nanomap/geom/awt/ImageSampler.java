/*
 * Reads pixels of a BufferedImage as channel values for CellTest callers.
 */
package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.Color2;

import java.awt.image.BufferedImage;

final class ImageSampler implements CellTest {

	final BufferedImage image;

	ImageSampler(BufferedImage image) {
		this.image = image;
	}

	public boolean accept(int x, int y, double[] channels) {
		// getRGB yields packed sRGB ARGB whatever the raster layout is. Every in-bounds cell is
		// accepted.
		Color2.fillChannels(image.getRGB(x, y), channels);
		return true;
	}

}
