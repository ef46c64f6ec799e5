package dk.garsanix.nanomap.style;

import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.awt.RenderUtils;

import java.awt.Color;
import java.util.Map;

/**
 * Reads and writes the colours of a style as text properties, each as a hex colour
 * {@code #aarrggbb} (or {@code #rrggbb} with a given alpha).
 */
public class ColorProps {

	private static final String LINE_COLOR = "line-color";
	private static final String FILL_COLOR = "fill-color";
	private static final String FONT_COLOR = "font-color";

	public static void writeLineColor(Map<String, String> props, Color color) {
		write(props, LINE_COLOR, color);
	}

	public static void writeFillColor(Map<String, String> props, Color color) {
		write(props, FILL_COLOR, color);
	}

	public static void writeFontColor(Map<String, String> props, Color color) {
		write(props, FONT_COLOR, color);
	}

	public static Color2 readLineColor(Map<String, String> props, Color defaultColor) {
		return read(props, LINE_COLOR, defaultColor);
	}

	public static Color2 readFillColor(Map<String, String> props, Color defaultColor) {
		return read(props, FILL_COLOR, defaultColor);
	}

	public static Color2 readFontColor(Map<String, String> props, Color defaultColor) {
		return read(props, FONT_COLOR, defaultColor);
	}

	/**
	 * Parses a hex colour: 8 digits are alpha, red, green, blue; 6 digits are red, green, blue
	 * with the given alpha. A leading '#' is optional.
	 * 
	 * @return the colour, or null if the text is none
	 */
	public static Color2 parse(String text, int alpha) {
		if (text == null)
			return null;
		String hex = text.trim();
		if (hex.startsWith("#"))
			hex = hex.substring(1);
		try {
			if (hex.length() == 8)
				return new Color2((int) Long.parseLong(hex, 16));
			if (hex.length() == 6)
				return new Color2((alpha & 0xff) << 24 | Integer.parseInt(hex, 16));
		}
		catch (NumberFormatException e) {
			// not a colour
		}
		return null;
	}

	private static void write(Map<String, String> props, String key, Color color) {
		if (color != null)
			props.put(key, String.format("#%08x", color.getRGB()));
	}

	private static Color2 read(Map<String, String> props, String key, Color defaultColor) {
		Color2 color = parse(props.get(key), 255);
		return color != null ? color : RenderUtils.toColorValue(defaultColor);
	}
}
