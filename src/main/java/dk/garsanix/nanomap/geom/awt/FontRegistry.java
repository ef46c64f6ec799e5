package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.FontSpec;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves font specifications to AWT fonts, keeping each font once made.
 */
class FontRegistry {

	private final Map<FontSpec, Font> fonts = new HashMap<>();

	/**
	 * @param spec font description, or null for the default font
	 */
	Font resolveFont(FontSpec spec) {
		FontSpec key = spec != null ? spec : FontSpec.DEFAULT;
		Font font = fonts.get(key);
		if (font == null) {
			font = key.toFont(key.getSize());
			fonts.put(key, font);
		}
		return font;
	}
}
