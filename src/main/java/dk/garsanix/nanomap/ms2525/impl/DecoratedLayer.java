package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Vec2;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.ms2525.Rule;

/**
 * Three-layer adapter which additionally draws the image of a rule centered on top.
 */
class DecoratedLayer extends TripleLayer {

	/**
	 * Rule whose image is drawn on top.
	 */
	private Rule rule;

	/**
	 * Creates a new decorated layer.
	 * 
	 * @param anchor
	 *            an anchor point to apply to the image
	 * @param frame
	 *            a builder for the frame
	 * @param frameFill
	 *            a builder for the frame-fill, or null
	 * @param colorFill
	 *            a builder for the color-fill, or null
	 * @param rule
	 *            the rule whose image is drawn on top
	 */
	DecoratedLayer(final Vec2 anchor,
			final ShapeBuilder frame, final ShapeBuilder frameFill,
			final ShapeBuilder colorFill, final Rule rule) {
		super(anchor, frame, frameFill, colorFill);
		this.rule = rule;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see dk.garsanix.nanomap.ms2525.impl.Layer#buildImage(dk.garsanix.nanomap.ms2525.impl.SymbolOptions)
	 */
	@Override
	protected Bitmap buildImage(final SymbolOptions opts) {
		Bitmap primaryImage = createImage(opts, 1.0);
		return primaryImage.transform(getTransform(opts));
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see dk.garsanix.nanomap.ms2525.impl.TripleLayer#drawLayers(dk.garsanix.nanomap.ms2525.impl.SymbolOptions,
	 *      dk.garsanix.nanomap.geom.Renderer)
	 */
	@Override
	protected void drawLayers(final SymbolOptions opts, final Renderer g) {
		super.drawLayers(opts, g);
		drawCenteredImage(opts, g);
	}

	/**
	 * Draws the rule's image centered in the 400x400 drawing area.
	 */
	private void drawCenteredImage(final SymbolOptions opts, final Renderer g) {
		Bitmap ruleImage = null;
		if (opts.styleSchema.isInverted()) {
			ruleImage = this.rule.renderInverted(200, 200);
		} else {
			ruleImage = this.rule.render(200, 200);
		}
		final int dx = (400 - ruleImage.getWidth()) / 2;
		final int dy = (400 - ruleImage.getHeight()) / 2;
		g.drawBitmap(ruleImage, dx, dy);
	}
}
