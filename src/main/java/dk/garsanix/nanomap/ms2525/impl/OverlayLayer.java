package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Vec2;

/**
 * Layer adapter implementation used to render overlay layers.
 */
class OverlayLayer extends Layer {

	/** The overlay shape to be drawn */
	private ShapeBuilder stage;

	/**
	 * Sets up an overlay rendering adapter.
	 * 
	 * @param anchor anchor point for the overlay
	 * @param stage a builder for the overlay shapes
	 */
	OverlayLayer(final Vec2 anchor, final ShapeBuilder stage) {
		super(anchor, imageBoundsOf(stage), stage.computeBounds());
		this.stage = stage;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see dk.garsanix.nanomap.ms2525.impl.Layer#drawLayers(dk.garsanix.nanomap.ms2525.impl.SymbolOptions,
	 *      dk.garsanix.nanomap.geom.Renderer)
	 */
	@Override
	protected void drawLayers(final SymbolOptions opts, final Renderer g) {
		if (this.stage != null) {
			this.stage.apply(new ThresholdFilter(g, opts, this.resolveStyle(opts)));
		}
	}
}
