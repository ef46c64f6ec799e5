package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;

/**
 * Layer which draws a composition of shapes.
 */
public class CompositeLayer extends Layer {

	/** The composition to be drawn */
	private ShapeBuilder composition;

	/**
	 * Factory method for creating a composite layer.
	 * 
	 * @param layerSpec the layer specification to translate to a layer
	 * @return the newly created layer
	 */
	static Layer build(final LayerSpec layerSpec) {
		ShapeBuilder composition = layerSpec.getComposition(false);

		Rect shapeBounds = layerSpec.getShapeBounds();
		if (shapeBounds == null) {
			shapeBounds = composition.computeBounds();
		}
		Rect imageBounds = layerSpec.getImageBounds();
		if (imageBounds == null) {
			imageBounds = imageBoundsOf(composition);
		}
		return new CompositionWrapper(null, imageBounds, shapeBounds,
				composition);
	}

	/**
	 * Creates a new composite layer.
	 * 
	 * @param composition the shapes to put in the composite layer after applying the
	 *            style
	 */
	CompositeLayer(final ShapeBuilder composition) {
		super(null, imageBoundsOf(composition), composition.computeBounds());
		this.composition = composition;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see dk.garsanix.nanomap.ms2525.impl.Layer#drawLayers(dk.garsanix.nanomap.ms2525.impl.SymbolOptions,
	 *      dk.garsanix.nanomap.geom.Renderer)
	 */
	@Override
	protected void drawLayers(final SymbolOptions opts,
			final Renderer g) {
		this.composition.apply(new TransformFilter(g, opts, true));
	}
}
