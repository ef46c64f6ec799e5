package dk.garsanix.nanomap.geom;

/**
 * For getting Rect of e.g. text
 */
public interface Bounded2 {
	Rect getBounds();
}
