package dk.garsanix.nanomap.geom.awt;

/**
 * How the target size of a scaled image is met.
 */
enum ScaleMode {
	/** keeps the aspect ratio and fits inside both the target width and height */
	BEST_FIT_BOTH
}
