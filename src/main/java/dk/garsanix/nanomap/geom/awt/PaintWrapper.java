package dk.garsanix.nanomap.geom.awt;

import dk.garsanix.nanomap.geom.Tag;

import java.awt.Paint;

/**
 * Carries an AWT Paint through the renderer-neutral Tag interface.
 */
class PaintWrapper implements Tag {

	private Paint paint;

	PaintWrapper(Paint paint) {
		this.paint = paint;
	}

	public Paint getPaint() {
		return paint;
	}

}
