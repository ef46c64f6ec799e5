package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Renderer;

/**
 * Plain-vanilla implementation of Layer.
 */
class PlainLayer extends Layer {

	/**
	 * The single layer to draw
	 */
	private ShapeBuilder stage;

	/**
	 * Creates a plain layer drawing operation.
	 * 
	 * @param stage the single layer to draw
	 */
	PlainLayer(final ShapeBuilder stage) {
		super(null, imageBoundsOf(stage), stage.computeBounds());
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
		this.stage.apply(new SymbolStyler(g, opts));
	}
}
