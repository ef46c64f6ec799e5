package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.util.ItemConsumer;

/** hands what a renderable layer delivers for a composite layer on to the nested listener */
class ForwardingListener implements ItemConsumer<Object> {
	final CompositeLayer layer;
	final ItemConsumer<Object> nested;

	ForwardingListener(CompositeLayer layer, ItemConsumer<Object> nested) {
		this.layer = layer;
		this.nested = nested;
	}

	@Override public void accept(Object catalog) {
		nested.accept(catalog);
	}
}
