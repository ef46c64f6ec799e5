package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Vec2;

/**
 * Image layer with a custom composition of shapes.
 */
final class CompositionWrapper extends Layer {

	/**
	 * The composition to render.
	 */
	private final ShapeBuilder composition;

	/**
	 * Creates a new composition layer.
	 * 
	 * @param anchor an optional anchor point
	 * @param imageBounds bounds for the image
	 * @param shapeBounds bounds for the composition of shapes
	 * @param composition the ShapeBuilder composition defining the shape of the symbol
	 */
	CompositionWrapper(final Vec2 anchor,
			final Rect imageBounds,
			final Rect shapeBounds,
			final ShapeBuilder composition) {
		super(anchor, imageBounds, shapeBounds);
		this.composition = composition;
	}
	
	@Override
	protected void drawLayers(final SymbolOptions opts, final Renderer g) {
		this.composition.apply(new TransformFilter(g, opts, true));
	}
}
