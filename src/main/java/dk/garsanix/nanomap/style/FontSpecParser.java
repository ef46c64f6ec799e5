/*
 * Translates a font spec to and from three string properties in a style map: family, style and
 * weight. At class load, a static block fills a table of property names and values and indexes
 * every installed font family by its trimmed lower-case name. That index makes family lookups
 * case-insensitive and returns the system's own spelling. fontOf starts from a default spec and
 * overrides the family, the italic bit and the bold bit only where a value is given and
 * recognized. fontFromMap and writeFont use the same three keys, indexes 8, 7 and 6.
 */
package dk.garsanix.nanomap.style;

import dk.garsanix.nanomap.geom.FontSpec;
import dk.garsanix.nanomap.util.StringUtil;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

public class FontSpecParser {

	/**
	 * Maps a trimmed lower-case family name to the installed name. When two families differ only
	 * in case or surrounding spaces, the last one listed wins.
	 */
	private static Map<String, String> fontFamilies;
	/**
	 * Index roles as used below: 8, 7 and 6 are the family, style and weight property names. 5 and
	 * 2 are the italic and normal style values, and 1 and 4 are the bold and normal weight values.
	 * 0 is the family used when there is no default spec, and 3 is the family used when a
	 * requested family is not installed.
	 */
	static private final String[] keys;
	static {
		// property keys and values are stored XOR-encoded
		keys = new String[9];
		{
			// All nine blocks run the same loop, and each stores its interned result at the next
			// index.
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[0] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[1] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[2] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[3] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[4] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[5] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[6] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[7] = new String(c).intern();
		}
		{
			char[] c = "".toCharArray();
			int n = 0;
			while (n < c.length) {
				c[n] = (char)(c[n] ^ ((n % 5 == 0) ? 77 : (n % 5 == 1) ? 15 : (n % 5 == 2) ? 1 : (n % 5 == 3) ? 48 : 86));
				n++;
			}
			keys[8] = new String(c).intern();
		}
		
		fontFamilies = new HashMap<String, String>();
		// Asks the local graphics environment for its font families, so this runs once, when the
		// class is first used.
		for (String family: GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames())
			fontFamilies.put(StringUtil.trimToLower(family), family);
		
	}
	

	public static FontSpec fontFromMap(Map<String, String> props, FontSpec defaultSpec) {
		return fontOf(props.get(keys[8]), props.get(keys[7]), props.get(keys[6]), defaultSpec);
	}
	
	
	/**
	 * Writes the font as the properties that {@link #fontFromMap} reads.
	 */
	public static void writeFont(Map<String, String> props, FontSpec spec) {
		if (spec == null)
			return;
		props.put(keys[8], spec.family());
		// Only the italic and bold bits of the style are written, as one value each for style and
		// weight.
		props.put(keys[7], (spec.style() & Font.ITALIC) != 0 ? keys[5] : keys[2]);
		props.put(keys[6], (spec.style() & Font.BOLD) != 0 ? keys[1] : keys[4]);
	}
	
	
	public static FontSpec fontOf(String family, String style, String weight, FontSpec defaultSpec) {
		// The default's family is kept unless a name is given. For example, " Serif " is looked up
		// as "serif" and replaced by the installed spelling, or by keys[3] when no such family
		// exists.
		String fontFamily = defaultSpec != null ? defaultSpec.family() : keys[0];
		String name = StringUtil.trimToLower(family);
		if (!StringUtil.isEmpty(name)) {
			fontFamily = fontFamilies.get(name);
			if (fontFamily == null)
				fontFamily = keys[3];
		}

		
		// Style bits start from the default. An empty or unrecognized style or weight value leaves
		// them as they are.
		int fontStyle = (defaultSpec != null ? defaultSpec.style() : Font.PLAIN);
		
		
		name = StringUtil.trimToLower(style);
		if (!StringUtil.isEmpty(name)) {
			// Only the ITALIC bit is touched here and only the BOLD bit below. For example, a BOLD
			// default plus the italic value gives BOLD|ITALIC, which is 3.
			if (keys[2].equals(name))
				fontStyle &= ~Font.ITALIC;
			else if (keys[5].equals(name))
				fontStyle |= Font.ITALIC;
		}
		
		
		name = StringUtil.trimToLower(weight);
		if (!StringUtil.isEmpty(name)) {
			if (keys[4].equals(name))
				fontStyle &= ~Font.BOLD;
			else if (keys[1].equals(name))
				fontStyle |= Font.BOLD;
		}
		
		
		return FontSpec.of(fontFamily, fontStyle);
	}

}
