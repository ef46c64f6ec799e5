/*
 * Lazily builds one Graphic per symbol code through the factory for a fixed schema, size and
 * alternate flag, and memoizes it. Each lookup records its time for isAtLeast.
 */
package dk.garsanix.nanomap.ms2525;

import java.util.HashMap;
import java.util.Map;

class RendererCache {

	private RendererFactory factory;
	private MS2525StyleSchema schema;
	private int size;
	private boolean alternate;
	private Map<MS2525SymbolCode, dk.garsanix.nanomap.graphics.Graphic> renderers = new HashMap<>();
	private long lastUsed = 0L;

	static Object keyFor(MS2525StyleSchema schema, int size, boolean alternate) {
		return new RendererKey(schema, size, alternate);
	}

	/**
	 * The key must come from keyFor; any other object fails the cast with a ClassCastException.
	 */
	static RendererCache fromKey(RendererFactory factory, Object key) {
		RendererKey rendererKey = (RendererKey)key;
		return new RendererCache(factory, rendererKey.schema, rendererKey.size, rendererKey.alternate);
	}

	private RendererCache(RendererFactory factory, MS2525StyleSchema schema, int size, boolean alternate) {
		this.factory = factory;
		this.schema = schema;
		this.size = size;
		this.alternate = alternate;
	}

	/**
	 * True when the last getRenderer call passed a time at or after the threshold; an unused cache
	 * still has 0.
	 */
	boolean isAtLeast(long threshold) {
		return lastUsed >= threshold;
	}

	dk.garsanix.nanomap.graphics.Graphic getRenderer(MS2525SymbolCode symbolCode, long currentTime) {
		this.lastUsed = currentTime;
		dk.garsanix.nanomap.graphics.Graphic resolved = renderers.get(symbolCode);
		// A null from the factory is not stored, so the next lookup for that code calls the
		// factory again.
		if (resolved == null) {
			resolved = factory.create(symbolCode, schema, size, alternate);
			renderers.put(symbolCode, resolved);
		}
		return resolved;
	}
}
