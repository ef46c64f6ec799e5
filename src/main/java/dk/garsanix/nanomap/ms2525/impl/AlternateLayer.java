package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Vec2;

/**
 * Three layer rendering adapter which draws the fills first and the frame last.
 */
class AlternateLayer extends TripleLayer {

	/** The stage-1 shape to be drawn */
	private ShapeBuilder firstStage;

	/** The stage-2 shape to be drawn */
	private ShapeBuilder secondStage;

	/** The stage-3 shape to be drawn */
	private ShapeBuilder thirdStage;

	/**
	 * Sets up a triple layer image adapter to be drawn into a vector graphics context.
	 * 
	 * @param anchor an anchor point for the image.
	 * @param layer0 builder for the frame outline
	 * @param layer1 optional builder for the frame fill, or null
	 * @param layer2 optional builder for the color fill, or null
	 */
	AlternateLayer(final Vec2 anchor,
			final ShapeBuilder layer0,
			final ShapeBuilder layer1,
			final ShapeBuilder layer2) {
		super(anchor, layer0, layer1, layer2);
		this.firstStage = layer0;
		this.secondStage = layer1;
		this.thirdStage = layer2;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see dk.garsanix.nanomap.ms2525.impl.TripleLayer#drawLayers(dk.garsanix.nanomap.ms2525.impl.SymbolOptions,
	 *      dk.garsanix.nanomap.geom.Renderer)
	 */
	@Override
	protected void drawLayers(final SymbolOptions opts, final Renderer g) {
		if (this.secondStage != null) {
			this.secondStage.apply(new ClampFilter(g, opts));
		}
		if (this.thirdStage != null) {
			this.thirdStage.apply(new TransformFilter(g, opts, true));
		}
		this.firstStage.apply(new ConditionalFilter(g, opts, this
				.resolveStyle(opts)));
	}
}
