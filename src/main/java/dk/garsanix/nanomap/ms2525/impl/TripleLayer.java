package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Vec2;
import dk.garsanix.nanomap.ms2525.Rule;
import dk.garsanix.nanomap.ms2525.RuleType;

/**
 * Layer which renders a frame, an optional frame-fill and an optional color-fill.
 */
class TripleLayer extends Layer {

	/** Builder for the frame */
	private ShapeBuilder frame;

	/** Builder for the frame-fill */
	private ShapeBuilder frameFill;

	/** Builder for the color-fill */
	private ShapeBuilder colorFill;

	/**
	 * Sets up a three-layer image adapter to be drawn into a vector graphics context.
	 * 
	 * @param anchor anchor point
	 * @param frame builder for the frame
	 * @param frameFill builder for the frame-fill or null
	 * @param colorFill builder for the color-fill or null
	 */
	TripleLayer(final Vec2 anchor,
			final ShapeBuilder frame,
			final ShapeBuilder frameFill,
			final ShapeBuilder colorFill) {
		super(anchor, combinedBounds(frame, frameFill, colorFill), frame.computeBounds());
		this.frame = frame;
		this.frameFill = frameFill;
		this.colorFill = colorFill;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see dk.garsanix.nanomap.ms2525.impl.Layer#drawLayers(dk.garsanix.nanomap.ms2525.impl.SymbolOptions,
	 *      dk.garsanix.nanomap.geom.Renderer)
	 */
	@Override
	protected void drawLayers(final SymbolOptions opts, final Renderer g) {
		// DocumentRoot order: frame, frame-fill, color-fill.
		this.frame.apply(new GradientPaintFilter(g, opts));
		if (this.frameFill != null) {
			this.frameFill.apply(new ClampFilter(g, opts));
		}
		if (this.colorFill != null) {
			this.colorFill.apply(new TransformFilter(g, opts, true));
		}
		// The frame styling is applied last.
		this.frame.apply(new FlagStyler(g, opts, this.resolveStyle(opts)));
	}

	/**
	 * Chooses the applicable layer type for drawing a rule on top of this layer.
	 * 
	 * @param rule rule whose image is drawn on top
	 * @return a layer which also draws the rule's image
	 */
	Layer chooseLayer(final Rule rule) {
		if (rule.getRuleType() == RuleType.DECORATE) {
			return new DecoratedLayer(this.anchor, this.frame,
					this.frameFill, this.colorFill, rule);
		} else {
			return new DecoratedLayer(this.anchor, this.frame,
					this.frameFill, null, rule);
		}
	}
}
