/*
 * Layer group at scale 1 whose layers must all be Layer instances: it summarizes them as settings,
 * adds each to a coverage mask and finds one by name. Its render emits a single null event, so
 * each selected style is applied once to the tile.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geo.CoverageBuilder;
import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.util.JsonSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** layer group whose layers can be looked up by name */
public class LayerList extends LayerGroup implements CoverageBuilder {
	/**
	 * Built at class load: TEXT[0] keys the summary list in getBounds, TEXT[1] starts the
	 * findLayer error message.
	 */
	private static final String[] TEXT = { decode(""), decode("") };
	
	public LayerList(List<Style> layers) {
		super(1, layers);
	}
	
	@Override protected void render(TileSource tileSource, ItemConsumer<Object> nested) {
		nested.accept(null);
	}

	public JsonSettings getBounds() {
		List<JsonSettings> layerSummaries = new ArrayList<JsonSettings>();
		
		int i = 0;
		while (i < size()) {
			// The cast throws ClassCastException for a style that is not a Layer.
			Layer layer = (Layer)getLayer(i);
			JsonSettings layerSummary = layer.toSettings();
			layerSummaries.add(layerSummary);
			// The | 0 leaves the sum unchanged, so this only steps i by one.
			i = i + 1 | 0;
		}
		
		JsonSettings out = new JsonSettings();
		out.putCollection(TEXT[0], (Collection)layerSummaries);
		return out;
	}

	@Override public void visit(TileCoverage mask) {
		int i = 0;
		while (i < size()) {
			Layer layer = (Layer) getLayer(i);
			layer.addTo(mask);
			i = i + 1 | 0;
		}
	}

	/** looks up the layer with the specified name, throws an exception if no such layer was found */
	public Layer findLayer(String layerName) {
		int i = 0;
		while (i < size()) {
			Layer layer = (Layer) getLayer(i);
			// Returns the first match in list order; a null layerName throws NullPointerException.
			if (layerName.equals(layer.getName())) {
				return layer;
			}
			i = i + 1 | 0;
		}
		throw new IllegalArgumentException(TEXT[1] + layerName);
	}

	/** XOR-decodes an obfuscated string constant */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each char is XORed with a key picked by its position modulo five, and the result is
			// interned.
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 64;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
