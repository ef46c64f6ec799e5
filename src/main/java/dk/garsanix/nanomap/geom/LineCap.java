package dk.garsanix.nanomap.geom;

import java.awt.BasicStroke;

/**
 * End cap of a stroked line.
 */
public enum LineCap {
	SQUARE(BasicStroke.CAP_SQUARE),
	ROUND(BasicStroke.CAP_ROUND),
	BUTT(BasicStroke.CAP_BUTT);

	/** the matching BasicStroke constant */
	public final int value;

	LineCap(int value) {
		this.value = value;
	}
}
