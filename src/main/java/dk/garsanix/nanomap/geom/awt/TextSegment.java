package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Rect;

import java.awt.Graphics2D;

/**
 * One segment of text, single staightly aligned to a baseline.
 */
interface TextSegment {
	
	/**
	 * Returns the bounds of the text segment.
	 */
	Rect getBounds();
	
	/**
	 * Returns the advance of the text segment.
	 */
	double getAdvance();
	
	/**
	 * Increases the x, y coordinates of all of this text.
	 */
	void shift(double dx, double dy);
	
	/**
	 * Draw the text segment.
	 * @param g2 the graphics driver
	 */
	void drawText(Graphics2D g2);
	
	/**
	 * Draw the text segment outline.
	 * @param g2 the graphics driver
	 */
	void drawOutline(Graphics2D g2);
}
