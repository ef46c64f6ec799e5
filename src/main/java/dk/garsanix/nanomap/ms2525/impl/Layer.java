package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Vec2;
import dk.garsanix.nanomap.graphics.Graphic;

/**
 * A symbol drawn from library drawings in the 400 x 400 drawing area (centre 200, 200). The image shows the image
 * bounds of the drawing area, scaled so that the drawing area is the symbol size wide and high (times the width and
 * height scales); the graphic's bounds are the shape bounds, relative to the anchor.
 */
abstract class Layer implements SymbolRenderer {

	/** size of the drawing area */
	static final double AREA = 400.0;

	/** the anchor point in drawing coordinates, null for the centre of the shape */
	protected Vec2 anchor;

	private final Rect imageBounds;

	private final Rect shapeBounds;

	Layer(final Vec2 anchor, final Rect imageBounds, final Rect shapeBounds) {
		this.imageBounds = imageBounds != null ? imageBounds
				: shapeBounds != null ? shapeBounds : new Rect(0, 0, AREA, AREA);
		this.shapeBounds = shapeBounds != null ? shapeBounds : this.imageBounds;
		this.anchor = anchor != null ? anchor
				: new Vec2(this.shapeBounds.getCenterX(), this.shapeBounds.getCenterY());
	}

	/** @return the bounds of the builder's drawings, null when it draws nothing */
	static Rect imageBoundsOf(final ShapeBuilder builder) {
		return builder != null ? builder.computeBounds() : null;
	}

	/** @return the bounds of all drawings of the builders; the last two may be null */
	static Rect combinedBounds(final ShapeBuilder first, final ShapeBuilder second, final ShapeBuilder third) {
		Rect bounds = null;
		for (ShapeBuilder builder : new ShapeBuilder[] { first, second, third }) {
			Rect b = imageBoundsOf(builder);
			if (b != null) {
				bounds = bounds == null ? b : bounds.union(b);
			}
		}
		return bounds;
	}

	/** Draws the layer's drawings, in drawing coordinates. */
	protected abstract void drawLayers(SymbolOptions opts, Renderer g);

	/** @return whether the frame is drawn dashed: for planned symbols */
	protected boolean resolveStyle(final SymbolOptions opts) {
		return opts.getSymbolCode().isStatusPlanned();
	}

	/** @return the image of the symbol at the options' size */
	protected Bitmap buildImage(final SymbolOptions opts) {
		return drawImage(opts, getTransform(opts));
	}

	/** @return the image of the symbol with the drawing area scaled by the factor */
	protected Bitmap createImage(final SymbolOptions opts, final double scale) {
		Affine transform = new Affine();
		transform.scale(scale, scale);
		return drawImage(opts, transform);
	}

	/** @return the transform from drawing coordinates to image pixels of the options' size */
	protected Affine getTransform(final SymbolOptions opts) {
		Affine transform = new Affine();
		transform.scale(opts.getSize() * opts.getWidthScale() / AREA, opts.getSize() * opts.getHeightScale() / AREA);
		return transform;
	}

	private Bitmap drawImage(final SymbolOptions opts, final Affine transform) {
		Rect pixels = imageBounds.transform(transform);
		int width = Math.max(1, (int) Math.ceil(pixels.getWidth()));
		int height = Math.max(1, (int) Math.ceil(pixels.getHeight()));
		Bitmap image = Scheduler.getInstance().createImage(width, height, true, Color2.none);
		Renderer canvas = Scheduler.getInstance().createCanvas(image);
		canvas.update(true);
		Affine placed = Affine.IDENTITY.withTranslation(-pixels.getMinX(), -pixels.getMinY()).multiply(transform);
		canvas.draw(placed);
		drawLayers(opts, canvas);
		canvas.begin();
		canvas.finish();
		return image;
	}

	@Override
	public Graphic render(final SymbolOptions opts) {
		final Affine transform = getTransform(opts);
		final Rect pixels = imageBounds.transform(transform);
		final Vec2 anchorPixel = transform.transform(anchor);
		final Rect shape = shapeBounds.transform(transform);
		return new Graphic() {
			public Bitmap toImage() {
				return buildImage(opts);
			}

			public Rect getBounds() {
				return new Rect(shape.getMinX() - anchorPixel.getX(), shape.getMinY() - anchorPixel.getY(),
						shape.getWidth(), shape.getHeight());
			}

			public Vec2 getAnchor() {
				return new Vec2(anchorPixel.getX() - pixels.getMinX(), anchorPixel.getY() - pixels.getMinY());
			}
		};
	}
}
