package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawings a symbol layer is made of: a list of style entries, each naming a library drawing.
 */
class LayerSpec {

	private final List<StyleEntry> entries;

	private LayerSpec(List<StyleEntry> entries) {
		this.entries = entries;
	}

	/** @return the spec of the library drawing of the SIDC */
	static LayerSpec forSidc(String sidc) {
		List<StyleEntry> entries = new ArrayList<StyleEntry>();
		entries.add(new StyleEntry(sidc, false, null));
		return new LayerSpec(entries);
	}

	/** @return the spec of the entries listed in the text; an empty text gives no entries */
	static LayerSpec parse(String spec) {
		return new LayerSpec(spec == null || spec.isEmpty() ? new ArrayList<StyleEntry>() : StyleEntry.parseList(spec));
	}

	Iterable<StyleEntry> getEntries() {
		return entries;
	}

	/**
	 * @param all true for all entries, false for the entries that are not flagged
	 * @return a builder holding the drawings of the entries
	 */
	ShapeBuilder createShape(boolean all) {
		ShapeBuilder builder = new ShapeBuilder();
		for (StyleEntry entry : entries) {
			if (all || !entry.isFlagged()) {
				builder.add(entry.resolve());
			}
		}
		return builder;
	}

	/** Same as {@link #createShape(boolean)}. */
	ShapeBuilder getComposition(boolean all) {
		return createShape(all);
	}

	/** @return the bounds the spec gives its shapes, null when it gives none */
	Rect getShapeBounds() {
		return null;
	}

	/** @return the bounds the spec gives its image, null when it gives none */
	Rect getImageBounds() {
		return null;
	}
}
