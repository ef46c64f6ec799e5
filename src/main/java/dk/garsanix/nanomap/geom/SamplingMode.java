package dk.garsanix.nanomap.geom;

/**
 * How a bitmap is sampled between its pixels.
 */
public enum SamplingMode {
	NearestNeighbour,
	BiLinear,
	BiCubic,
	Average2,
	Average4
}
