package dk.garsanix.nanomap.geom;

import java.awt.BasicStroke;

/**
 * Join of two segments of a stroked line.
 */
public enum LineJoin {
	MITER(BasicStroke.JOIN_MITER),
	ROUND(BasicStroke.JOIN_ROUND),
	BEVEL(BasicStroke.JOIN_BEVEL);

	/** the matching BasicStroke constant */
	public final int value;

	LineJoin(int value) {
		this.value = value;
	}
}
