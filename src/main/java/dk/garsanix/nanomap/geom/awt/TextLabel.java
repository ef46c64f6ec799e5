package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Align;
import dk.garsanix.nanomap.geom.Bounded2;
import dk.garsanix.nanomap.geom.FontSpec;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Tag;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * An instance of text in latin script, with common fonts. Warning: Bounds are
 * related to the glyphs of the string, not typography (ascent / descent stuff).
 */
class TextLabel implements Bounded2 {

	/** The pattern the text is split into segments on */
	private static final String separatorPattern = reveal("");

	/** The resolved font */
	private Font font;
	
	private List<TextSegment> segments = new ArrayList<>();

	/** the bounds */
	private Rect bounds;

	/** offset of the glyph bounds from the origin */
	private double originX, originY;;

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String reveal(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs this.
	 * 
	 * @param fontSpec
	 *            font description
	 * @param alignment
	 *            alignment of the text
	 * @param text
	 *            the text
	 */
	TextLabel(FontSpec fontSpec, Align alignment, String text) {
		font = RenderUtils.fontFor(fontSpec);
		FontRenderContext context = new FontRenderContext(null, true, true);
		double spread = font.getLineMetrics(text != null ? text : "", context).getHeight();
		if (text != null && text.length() > 0)
			for (String line : text.split(separatorPattern))
				if (line.length() > 0)
					segments.add(new TextRun(line, font, context));
				else
					segments.add(new TextRun(" ", font, context));
		double yShift = -spread * (segments.size() - 1);
		switch (alignment) {
		case LEFT:
			for (TextSegment segment : segments) {
				segment.shift(0, yShift);
				yShift += spread;
			}
			break;
		case CENTER:
			for (TextSegment segment : segments) {
				segment.shift(-segment.getAdvance() / 2, yShift);
				yShift += spread;
			}
			break;
		case RIGHT:
			for (TextSegment segment : segments) {
				segment.shift(-segment.getAdvance(), yShift);
				yShift += spread;
			}
			break;
		}
		Rect bounds = segments.isEmpty() ? new Rect(0, 0, 0, 0) : segments.get(0).getBounds();
		for (int i = 1; i < segments.size(); i++)
			bounds = bounds.union(segments.get(i).getBounds());
		this.bounds = new Rect(0, 0, bounds.getWidth(), bounds.getHeight());
		originX = bounds.getX();
		originY = bounds.getY();
	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	/**
	 * Paints this with a rendering engine.
	 * 
	 * @param g2
	 *            the graphics context
	 * @param fillTag
	 *            paint of fill, or null to skip
	 * @param stroke
	 *            stroke of outline, or null to skip
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate, via text baseline
	 */
	void paint(Graphics2D g2, Tag fillTag, Stroke2 stroke,
			double x, double y) {
		AffineTransform saved = g2.getTransform();
		g2.translate(x - originX, y - originY);
		if (fillTag != null) {
			g2.setPaint(RenderUtils.toPaint(fillTag));
			g2.setFont(font);
			for (TextSegment segment : segments)
				segment.drawText(g2);
		}
		if(stroke != null && stroke.getColor() != null && stroke.getWidth() > 0) {
			g2.setPaint(RenderUtils.toPaint(stroke.getColor()));
			g2.setStroke(RenderUtils.toStroke(stroke));
			g2.setFont(font);
			for (TextSegment segment : segments)
				segment.drawOutline(g2);
		}
		g2.setTransform(saved);
	}
}
