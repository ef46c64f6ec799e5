package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Vec2;

/**
 * Implementation of a single layer draw operation.
 */
class SingleStageLayer extends Layer {

	/** The stage-1 shape to be drawn */
	private ShapeBuilder stage;

	/**
	 * Sets up a single rendering layer.
	 * 
	 * @param anchor anchor point
	 * @param stage a builder for the layer
	 */
	SingleStageLayer(final Vec2 anchor, final ShapeBuilder stage) {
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
			this.stage.apply(new ConditionalShiftFilter(g, opts, this.resolveStyle(opts)));
		}
	}
}
