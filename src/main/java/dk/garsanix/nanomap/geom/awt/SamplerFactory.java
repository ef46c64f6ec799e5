/*
 * Creates CellTest samplers that read pixels from BufferedImages.
 */
package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.CellTest;

import java.awt.image.BufferedImage;

class SamplerFactory {

	public static CellTest createSampler(BufferedImage image) {
		return new ImageSampler(image);
	}
}
