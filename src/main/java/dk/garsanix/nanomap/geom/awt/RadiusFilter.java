/*
 * A BitmapFilter that outlines an image in one colour at a given radius, using RenderUtils on the
 * backing BufferedImage.
 */
package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.BitmapFilter;
import dk.garsanix.nanomap.geom.Color2;

public class RadiusFilter implements BitmapFilter {

	private Color2 color;

	private double radius;

	RadiusFilter(Color2 color, double radius) {
		this.color = color;
		this.radius = radius;
	}

	public Bitmap apply(Bitmap source) {
		// Works only on BitmapImage sources, because the cast fails for other Bitmap types.
		return RenderUtils.wrap(RenderUtils.outlineImage(((BitmapImage) source).getImage(),
				RenderUtils.toColor(color), radius));
	}

	public int getWidth() {
		// Both extents are the radius rounded up, so a radius of 2.3 reports 3.
		return (int) Math.ceil(radius);
	}

	public int getHeight() {
		return (int) Math.ceil(radius);
	}

}
