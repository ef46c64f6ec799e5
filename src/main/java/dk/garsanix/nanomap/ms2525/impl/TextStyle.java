package dk.garsanix.nanomap.ms2525.impl;

/**
 * How the fill of a symbol is painted: plain, modern, none, transparent or with a gradient.
 */
public enum TextStyle {
	PLAIN, MODERN, NONE, TRANSPARENT, GRADIENT
}
