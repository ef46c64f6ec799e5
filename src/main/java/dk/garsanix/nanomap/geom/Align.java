package dk.garsanix.nanomap.geom;

/**
 * Horizontal alignment of text to its anchor.
 */
public enum Align {
	LEFT,
	CENTER,
	RIGHT
}
