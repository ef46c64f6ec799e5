package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.PixelConsumer;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.util.IntRegion;

/**
 * Resamples a source raster into the pixels of a tile. The source position of each pixel centre is
 * computed once and kept, so the job can be run again for other sources in the same projection.
 */
public class TileRasterizer implements RenderJob {

	private final int width;
	private final int height;
	private final double[] sourceX;
	private final double[] sourceY;

	/**
	 * @param pixelToSource the transform from tile pixels to source coordinates
	 */
	public TileRasterizer(int width, int height, Transformation pixelToSource) {
		this.width = width;
		this.height = height;
		this.sourceX = new double[width * height];
		this.sourceY = new double[width * height];
		CoordinateOperation op = pixelToSource.getOperation();
		DefaultPoint pixel = new DefaultPoint();
		DefaultPoint source = new DefaultPoint();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				pixel.setLocation(x + 0.5, y + 0.5);
				if (op.transform(pixel, source)) {
					sourceX[i] = source.getX();
					sourceY[i] = source.getY();
				} else {
					sourceX[i] = Double.NaN;
					sourceY[i] = Double.NaN;
				}
			}
		}
	}

	@Override
	public long getCost() {
		return 16L * width * height;
	}

	/**
	 * Writes the values the mask gives at each pixel of the region into the buffer.
	 *
	 * @param m2d the transform from source coordinates to the cells of the mask
	 * @return whether any pixel was written
	 */
	@Override
	public boolean process(Bitmap buffer, PointTest mask, IntRegion region, Transformation m2d) {
		CoordinateOperation op = m2d != null ? m2d.getOperation() : null;
		PixelConsumer target = buffer.getTarget();
		DefaultPoint source = new DefaultPoint();
		DefaultPoint cell = new DefaultPoint();
		double[] values = new double[4];
		boolean written = false;
		int maxX = Math.min(region.getMaxX(), width);
		int maxY = Math.min(region.getMaxY(), height);
		for (int y = Math.max(region.getMinY(), 0); y < maxY; y++) {
			for (int x = Math.max(region.getMinX(), 0); x < maxX; x++) {
				int i = y * width + x;
				if (Double.isNaN(sourceX[i]))
					continue;
				source.setLocation(sourceX[i], sourceY[i]);
				if (op != null && !op.transform(source, cell))
					continue;
				DefaultPoint at = op != null ? cell : source;
				if (mask.accept(at.getX(), at.getY(), values)) {
					target.accept(x, y, values);
					written = true;
				}
			}
		}
		return written;
	}

	/**
	 * Renders the cells of the region into a new bitmap of the region's size.
	 */
	public static Bitmap renderTile(CellTest sampler, IntRegion region, boolean alpha) {
		Bitmap bitmap = Scheduler.graphics().createBitmap(region.getWidth(), region.getHeight(), alpha, null);
		PixelConsumer target = bitmap.getTarget();
		double[] values = new double[4];
		for (int y = 0; y < region.getHeight(); y++) {
			for (int x = 0; x < region.getWidth(); x++) {
				if (sampler.accept(region.getMinX() + x, region.getMinY() + y, values))
					target.accept(x, y, values);
			}
		}
		return bitmap;
	}
}
