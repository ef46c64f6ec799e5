/*
 * Turns a set of style keys into one immutable style holder. StyleParser.parse resolves each key
 * through a GraphicNode, checks the key and value against a table of constant strings, and drives
 * a StyleBuilder whose build result is returned. Some values point at other nodes: they are looked
 * up from the root and contribute a path or clip bounds. The constant table is filled once in the
 * static initializer, before parse can run. After construction the holder only hands out its parts
 * or bundles them into an Appearance.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Align;
import dk.garsanix.nanomap.geom.Appearance;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.FontSpec;
import dk.garsanix.nanomap.geom.LineCap;
import dk.garsanix.nanomap.geom.LineJoin;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Tag;

public class StyleParser {
	private Stroke2 stroke;
	private Tag paint;
	private FontSpec font;
	private Align textAlignment;
	private PathBuilder clip;


	/**
	 * Package-private, so only code in this package creates instances. Arguments are stored as
	 * given, without checks or copies.
	 */
	StyleParser(Stroke2 stroke, Tag paint, FontSpec font,
			Align textAlignment, PathBuilder clip) {
		this.stroke = stroke;
		this.paint = paint;
		this.font = font;
		this.textAlignment = textAlignment;
		this.clip = clip;
	}


	public Stroke2 getStroke() {
		return stroke;
	}


	public Tag getPaint() {
		return paint;
	}


	public FontSpec getFont() {
		return font;
	}


	public Align getTextAlignment() {
		return textAlignment;
	}


	/**
	 * Builds a new Appearance on every call from font, paint, stroke and alignment. The clip is
	 * not part of it and is only reachable through getClip.
	 */
	public Appearance toAppearance() {
		return new Appearance(font, paint, stroke, textAlignment);
	}


	PathBuilder getClip() {
		return clip;
	}


	/**
	 * Create a single computed style
	 * <p>
	 * Every key of the given set is resolved to a value through the node and
	 * applied to a style builder; unknown keys or values are rejected.
	 *
	 * @param n node used to resolve values and referenced nodes
	 * @param entries style keys to apply
	 */
	static StyleParser parse(GraphicNode n, StyleEntries entries) {
		// Setters are called in the order that entries yields keys.
		StyleBuilder b = new StyleBuilder();

		// apply styles to style builder
		for (String key: entries) {
			// Resolution happens before the empty-key check, so even an empty key must resolve to
			// a non-null value or parsing fails.
			String value = n.resolveName(key);

			// every key must resolve to a value
			if (value == null) {
				throw new IllegalArgumentException(strings[0] + key);
			}

			// Each key is tested against the constant table in a fixed order and the first match
			// wins. A key that matches none reaches the final else and throws.
			if (key.length() == 0) {
				// empty keys are skipped
			}
			else if (strings[20].equals(key)) {
				// define linecap value
				if (strings[31].equals(value)) {
					b.setCap(LineCap.SQUARE);
				}
				else if (strings[24].equals(value)) {
					b.setCap(LineCap.ROUND);
				}
				else if (strings[38].equals(value)) {
					b.setCap(LineCap.BUTT);
				}
				else {
					throw new IllegalArgumentException(strings[10] + value);
				}
			}
			else if (strings[32].equals(key)) {
				// define linejoin value
				if (strings[36].equals(value)) {
					b.setJoin(LineJoin.MITER);
				}
				else if (strings[9].equals(value)) {
					b.setJoin(LineJoin.ROUND);
				}
				else if (strings[5].equals(value)) {
					b.setJoin(LineJoin.BEVEL);
				}
				else {
					throw new IllegalArgumentException(strings[18] + value);
				}
			}
			else if (strings[25].equals(key)) {
				// defines miter connector max extent
				b.setMiterLimit(Float.parseFloat(value));
			}
			else if (strings[6].equals(key)) {
				// set line width
				b.setWidth(Float.parseFloat(value));
			}
			else if (strings[13].equals(key)) {
				// One specific value skips setPaint entirely; any other value goes through
				// ValueParser.parsePaint.
				if (strings[37].equals(value)) {
					// this value leaves the paint unchanged
				}
				else {
					b.setPaint(ValueParser.parsePaint(value));
				}
			}
			else if (strings[29].equals(key)) {
				// RGB only when there is a value
				int[] rgb = ValueParser.parseRgb(value);
				// A null from parseRgb means no colour, so the colour is cleared rather than left
				// at its previous value.
				if (rgb != null) {
					b.setRgb(rgb[0], rgb[1], rgb[2]);
				}
				else {
					b.clearColor();
				}
			}
			else if (strings[14].equals(key)) {
				// value is a fraction between 0 and 1, scaled to 0..255
				b.setAlpha((int)(255f * Float.parseFloat(value)));
			}
			else if (strings[40].equals(key)) {
				// With the reference prefix, the value is read as a node reference. Otherwise it
				// is treated as an RGB colour.
				if (value.startsWith(strings[41])) {
					// Drops the first four characters and the last one; for a 10-character value
					// this keeps indices 4 to 8.
					String target = value.substring(4, value.length() - 1);
					// The lookup starts from the root, so a target anywhere in the tree can be
					// referenced.
					GraphicNode n2 = n.root().findNode(target);
					if (n2 instanceof SizedGroup) {
						b.setPath(((SizedGroup) n2).buildPath());
					}
					else if (n2 instanceof PathNode) {
						b.setPath(((PathNode) n2).buildShape());
					}
					else {
						// A null lookup result also lands here, because instanceof is false for
						// null.
						throw new IllegalArgumentException(strings[11] + value);
					}
				}
				else {
					// RGB only when there is a value
					int[] rgb = ValueParser.parseRgb(value);
					if (rgb != null) {
						b.setColor(Color2.fromRgb(rgb[0], rgb[1], rgb[2]));
					}
					else {
						b.clearPaint();
					}
				}
			}
			else if (strings[4].equals(key)) {
				// value is a fraction between 0 and 1, scaled to 0..255
				b.setOpacity((int)(255f * Float.parseFloat(value)));
			}
			else if (strings[19].equals(key)) {
				// A value without the reference prefix is accepted silently and leaves the clip
				// untouched.
				if (value.startsWith(strings[33])) {
					String target = value.substring(4, value.length() - 1);
					GraphicNode n2 = n.root().findNode(target);
					if (n2 == null) {
						throw new IllegalArgumentException(strings[1] + value);
					}

					// Only the bounds of the referenced node become the clip, not its exact shape.
					b.setClip(n2.getBounds());
				}
			}
			else if (strings[28].equals(key)) {
				b.setFontFamily(value);
			}
			else if (strings[27].equals(key)) {
				if (strings[15].equals(value)) {
					b.setVisible(true);
				}
				else {
					throw new IllegalArgumentException(strings[21] + value);
				}
			}
			else if (strings[2].equals(key)) {
				// Float.parseFloat throws NumberFormatException for text that is not a number, and
				// that exception ends the whole parse.
				b.setFontSize(Float.parseFloat(value));
			}
			else if (strings[16].equals(key)) {
				if (strings[22].equals(value)) {
					b.setBold(true);
				}
				else {
					throw new IllegalArgumentException(strings[7] + value);
				}
			}
			else if (strings[3].equals(key)) {
				if (strings[34].equals(value)) {
					b.setAlign(Align.CENTER);
				}
				else if (strings[23].equals(value)) {
					b.setAlign(Align.LEFT);
				}
				else if (strings[39].equals(value)) {
					b.setAlign(Align.RIGHT);
				}
				else {
					throw new IllegalArgumentException(strings[26] + value);
				}
			}
			else if (strings[12].equals(key)) {
				// Exactly two values are accepted for this key. Neither changes the builder, but
				// any other value throws.
				if (strings[8].equals(value)) {
					// accepted, no effect on the style
				}
				else if (strings[17].equals(value)) {
					// accepted, no effect on the style
				}
				else {
					throw new IllegalArgumentException(strings[30] + value);
				}
			}
			else {
				throw new IllegalArgumentException(strings[35] + key);
			}
		}

		// Called only after every key was applied without an exception, so a single bad key
		// prevents any style from being built.
		return b.build();
	}

	static {
		// Each loop pass fills one slot, and state moves from -1 through 1..41, so exactly 42
		// slots (0 to 41) are filled.
		final String[] decoded = new String[42];
		int index = 0;
		String encoded = "";
		int state = -1;
loop: 	while (true) {
		// each literal is XOR-decoded with a repeating five-value key
		final char[] chars = encoded.toCharArray();
		// Character j is XORed with the j % 5 entry of the five constants. Applying the same XOR
		// again would restore the input.
		for (int j = 0; j < chars.length; j++) chars[j] ^= j % 5 == 0 ? 111: j % 5 == 1 ? 93: j % 5 == 2 ? 60: j % 5 == 3 ? 105: 40;
		// Interning makes each entry the canonical String instance.
		decoded[index++] = new String(chars).intern();
		switch (state) {
		// Only the initial state -1 reaches default. Each case picks the next literal and the next
		// state.
		default: encoded = ""; state = 1; continue loop;
		case 1: state = 2; encoded = ""; continue loop;
		case 2: state = 3; encoded = ""; continue loop;
		case 3: state = 4; encoded = ""; continue loop;
		case 4: state = 5; encoded = ""; continue loop;
		case 5: state = 6; encoded = ""; continue loop;
		case 6: state = 7; encoded = ""; continue loop;
		case 7: state = 8; encoded = ""; continue loop;
		case 8: state = 9; encoded = ""; continue loop;
		case 9: state = 10; encoded = ""; continue loop;
		case 10: state = 11; encoded = ""; continue loop;
		case 11: state = 12; encoded = ""; continue loop;
		case 12: state = 13; encoded = ""; continue loop;
		case 13: state = 14; encoded = ""; continue loop;
		case 14: state = 15; encoded = ""; continue loop;
		case 15: state = 16; encoded = ""; continue loop;
		case 16: state = 17; encoded = ""; continue loop;
		case 17: state = 18; encoded = ""; continue loop;
		case 18: state = 19; encoded = ""; continue loop;
		case 19: state = 20; encoded = ""; continue loop;
		case 20: state = 21; encoded = ""; continue loop;
		case 21: state = 22; encoded = ""; continue loop;
		case 22: state = 23; encoded = ""; continue loop;
		case 23: state = 24; encoded = ""; continue loop;
		case 24: state = 25; encoded = ""; continue loop;
		case 25: state = 26; encoded = ""; continue loop;
		case 26: state = 27; encoded = ""; continue loop;
		case 27: state = 28; encoded = ""; continue loop;
		case 28: state = 29; encoded = ""; continue loop;
		case 29: state = 30; encoded = ""; continue loop;
		case 30: state = 31; encoded = ""; continue loop;
		case 31: state = 32; encoded = ""; continue loop;
		case 32: state = 33; encoded = ""; continue loop;
		case 33: state = 34; encoded = ""; continue loop;
		case 34: state = 35; encoded = ""; continue loop;
		case 35: state = 36; encoded = ""; continue loop;
		case 36: state = 37; encoded = ""; continue loop;
		case 37: state = 38; encoded = ""; continue loop;
		case 38: state = 39; encoded = ""; continue loop;
		case 39: state = 40; encoded = ""; continue loop;
		case 40: state = 41; encoded = ""; continue loop;
		// Reached after index 41 is stored, so index never goes past the end of the array.
		case 41: break loop;
		}
		}
		// The field is set only after all 42 entries are filled. Class initialization finishes
		// before parse can run, so parse never sees a partial table.
		strings = decoded;
	}

	private static final String[] strings;
}
