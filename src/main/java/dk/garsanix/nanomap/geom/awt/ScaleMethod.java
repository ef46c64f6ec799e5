package dk.garsanix.nanomap.geom.awt;

/**
 * Trade-off between speed and quality when scaling an image.
 */
enum ScaleMethod {
	/** bicubic interpolation */
	QUALITY
}
