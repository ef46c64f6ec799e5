/*
 * Layer group whose visibility and drawing come from a wrapped renderable layer, which renders the
 * tile's extent and hands its results back through a forwarding listener.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.vector.layer.RenderableLayer;
import dk.garsanix.nanomap.util.ItemConsumer;
import java.util.List;

/** layer group whose contents are rendered by a renderable layer */
public class CompositeLayer extends LayerGroup {
	private RenderableLayer in;
	
	/*package*/CompositeLayer(RenderableLayer in, List<Style> layers) {
		// The scale 1.25 is what buildLayer later passes to the tile renderer.
		super(1.25, layers);
		this.in = in;
	}
	
	@Override public boolean isVisible() {
		return in.isVisible();
	}
	
	@Override protected void render(TileSource tileSource, ItemConsumer<Object> nested) {
		in.renderTo(tileSource.getCrs(), tileSource.getScaleY(), tileSource.getEnvelope(), new ForwardingListener(this, nested));
	}

}
