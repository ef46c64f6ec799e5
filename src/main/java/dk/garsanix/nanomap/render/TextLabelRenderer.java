/*
 * Draws one fixed text as a label using a size-12 font spec built once for the class from the
 * decoded name, in black with left alignment.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.Align;
import dk.garsanix.nanomap.geom.Appearance;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.FontSpec;
import dk.garsanix.nanomap.geom.Renderer;

public class TextLabelRenderer implements PrimitiveDrawer {
	
	private String text;
	private static final String fontName = decode("");
	private static final FontSpec labelFont = new FontSpec(fontName, false, false, 12);

	public TextLabelRenderer(String text) {
		this.text = text;
	}

	/**
	 * Decodes an XOR-masked string constant.
	 */
	private static String decode(String encoded) {
		// Same position-modulo-5 mask cycle as the other style classes, with its own masks.
		final char[] chars = encoded.toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int mask;
			switch (pos % 5) {
			case 0: mask = 27; break;
			case 1: mask = 44; break;
			case 2: mask = 51; break;
			case 3: mask = 63; break;
			default: mask = 95; break;
			}
			chars[pos] = (char)(chars[pos] ^ mask);
			pos++;
		}
		return new String(chars).intern();
	}

	@Override
	public void drawPoint(Renderer r, double x, double y) {
		// A fresh Appearance is built on each call from the shared font.
		r.drawText(new Appearance(labelFont, Color2.black, null, Align.LEFT), text, x, y);
	}

	@Override
	public void drawSegment(Renderer r, double x1, double y1, double x2, double y2) {
		// A segment is labelled only at its first endpoint; x2 and y2 are ignored.
		drawPoint(r, x1, y1);
	}
}
