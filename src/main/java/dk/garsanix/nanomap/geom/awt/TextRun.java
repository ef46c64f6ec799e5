package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Rect;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

/**
 * One segment of text, laid out as a single text layout.
 */
class TextRun implements TextSegment {

	/** The text segment string itself */
	private String text;
	
	/** The text layout engine object */
	private TextLayout layout;

	/** the x coordinate of the text */
	private double offsetX;
	
	/** the y coordinate of the text */
	private double offsetY;

	/**
	 * Constructs this.
	 * 
	 * @param font
	 *            the font of the text
	 * @param renderContext
	 *            antialiasing settings
	 * @param text
	 *            the text
	 */
	TextRun(String text, Font font, FontRenderContext renderContext) {
		this.text = text;
		layout = new TextLayout(text, font, renderContext);
	}

	@Override
	public Rect getBounds() {
		return RenderUtils.toBounds(layout.getBounds()).translate(offsetX, offsetY);
	}
	
	@Override
	public double getAdvance() {
		return layout.getAdvance();
	}
	
	@Override
	public void shift(double dx, double dy) {
		offsetX += dx;
		offsetY += dy;
	}
	
	@Override
	public void drawText(Graphics2D g2) {
		AffineTransform saved = g2.getTransform();
		g2.translate(offsetX, offsetY);
		layout.draw(g2, 0, 0);
		g2.setTransform(saved);
	}
	
	@Override
	public void drawOutline(Graphics2D g2) {
		Shape shape = layout.getOutline(null);
		AffineTransform saved = g2.getTransform();
		g2.translate(offsetX, offsetY);
		g2.draw(shape);
		g2.setTransform(saved);
	}
}
