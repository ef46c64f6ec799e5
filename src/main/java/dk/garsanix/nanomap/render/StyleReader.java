/*
 * Turns a style's JsonSettings into painters, colours, widths and a line stroke. Each accessor
 * tests one settingKeys entry for presence and reads a value by index, falling back to null or a
 * fixed default. buildPainter stacks hole, fill and border painters, and getStroke merges fill
 * colour, stroke width and dashes; the optional Record only serves findResource.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.LineCap;
import dk.garsanix.nanomap.geom.LineJoin;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;
import dk.garsanix.nanomap.query.record.Field;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.style.ColorProps;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to read properties for application to features when rendering 
 */
public class StyleReader {

	private final Record resources;
	private final JsonSettings settings;
	/**
	 * Twenty-two keys addressed only by index, so their order decides which setting each accessor
	 * reads.
	 */
	private static final String[] settingKeys = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	StyleReader(Record fields, JsonSettings settings) {
		this.resources = fields;
		this.settings = settings;
	}

	/**
	 * Decodes an XOR-masked string constant.
	 */
	private static String decode(String encoded) {
		// Same position-modulo-5 mask cycle as LayerNode, with this class's own masks.
		final char[] chars = encoded.toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int mask;
			switch (pos % 5) {
			case 0: mask = 93; break;
			case 1: mask = 81; break;
			case 2: mask = 67; break;
			case 3: mask = 53; break;
			default: mask = 120; break;
			}
			chars[pos] = (char)(chars[pos] ^ mask);
			pos++;
		}
		return new String(chars).intern();
	}

	Field findResource(String res) {
		// Null when no Record was given, as in TileFactory.renderTile.
		return resources != null ? resources.getField(res) : null;
	}

	String getSetting(String key) {
		return settings.requireString(key);
	}

	private String getSourceName() {
		return settings.contains(settingKeys[11]) ? settings.requireString(settingKeys[12]) : null;
	}

	Painter buildPainter() {
		final Painter layer = getFillPainter(), border = buildPattern(getOutlineName());
		// The EmptyPainter is added only when the boolean at settingKeys[2] is true; it defaults
		// to false.
		final Painter hole = settings.getBoolean(settingKeys[2], false) ? Painters.empty() : null;
		// ofPainters drops nulls but keeps the order hole, fill, border: none left gives null, one
		// gives that painter itself, more give a CompositePainter.
		return Painters.ofPainters(new Painter[] {hole, layer, border});
	}
	
	public Painter getFillPainter() {
		final String fill = getSourceName();
		// If parsing yields null, ofPaints skips it and this returns null.
		if (fill != null)
			return Painters.ofPaints(ColorProps.parse(fill, 255));
		else
			return null;
	}

	private String getOutlineName() {
		return settings.contains(settingKeys[14]) ? settings.requireString(settingKeys[15]) : null;
	}	

	private static Painter buildPattern(String source) {
		if (source != null && source.startsWith(settingKeys[13]))
			return Painters.ofTile(loadPattern(source.substring(5)));
		else
			return null;
	}

	private static Bitmap loadPattern(String file) {
		return null;
	}

	Painter getLinePainter() {
		// Never null, since ofStrokePaint returns null only for null strokes and a new Strokes is
		// always passed.
		return Painters.ofStrokePaint(new Strokes(new Stroke2[] {getStroke()}));
	}	

	private String getFillName() {
		return settings.contains(settingKeys[0]) ? settings.requireString(settingKeys[1]) : null;
	}

	public Color2 getFillColor() {
		final String fill = getFillName();
		return fill != null ? ColorProps.parse(fill, 255) : null;
	}
	
	public float getStrokeWidth() {
		// Defaults to 1.0; TileFactory adds this width to the preview margin.
		return settings.contains(settingKeys[16]) ? (float)settings.requireDouble(settingKeys[17]) : 1.0f;
	}

	private double[] getDashPattern() {
		// Returns null, never an empty array, when the key is absent or all pieces are blank;
		// pieces "4", " " and "2" give {4.0, 2.0}, and a non-numeric piece throws
		// NumberFormatException.
		if (settings.contains(settingKeys[10])) {
			final List<Double> dashes = new ArrayList<>();
			final String[] dashKeys = settings.getString(settingKeys[9], "").split("");
			for (String dash : dashKeys) {
				dash = dash.trim();
				if (dash.length() > 0)
					dashes.add(Double.parseDouble(dash));
			}
			if (dashes.size() > 0) {
				final double[] darray = new double[dashes.size()];
				for (int i = 0;i < dashes.size();i++)
					darray[i] = dashes.get(i);
				return darray;
			}
		}
		return null;
	}

	String getHaloName() {
		return settings.contains(settingKeys[4]) ? settings.requireString(settingKeys[3]) : null;
	}

	double getGridSize() {
		return settings.contains(settingKeys[5]) ? settings.requireDouble(settingKeys[6]) : 5;
	}

	Color2 getOutlineColor() {
		return settings.contains(settingKeys[19]) ? ColorProps.parse(settings.requireString(settingKeys[18]), 255) : null;
	}

	Color2 getHaloColor() {
		return settings.contains(settingKeys[21]) ? ColorProps.parse(settings.requireString(settingKeys[20]), 255) : null;
	}

	public Stroke2 getStroke() {
		final double[] dashes = getDashPattern();
		// Colour comes from the fill and width from getStrokeWidth, not getLineWidth, with the
		// same cap, join and constant 10 as Painters.ofStrokeColor; the dash array is passed only
		// when one was parsed.
		return dashes != null ? new Stroke2(getFillColor(), getStrokeWidth(), LineCap.SQUARE, LineJoin.MITER, 10, dashes)
		:  new Stroke2(getFillColor(), getStrokeWidth(), LineCap.SQUARE, LineJoin.MITER, 10);
	}	

	float getLineWidth() {
		return settings.contains(settingKeys[7]) ? (float)settings.requireDouble(settingKeys[8]) : 1.0f;
	}
}
