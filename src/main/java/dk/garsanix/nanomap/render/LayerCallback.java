/*
 * Applies one style to the render callback's tile source together with the object this callback
 * was created for.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.util.ItemConsumer;

class LayerCallback implements ItemConsumer<Style> {
	final Object object;
	final RenderCallback callback;

	LayerCallback(RenderCallback callback, Object object) {
		this.callback = callback;
		this.object = object;
	}

	@Override public void accept(Style layer) {
		
		layer.applyTo(callback.pipeline, object);
	}
}
