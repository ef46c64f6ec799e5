/*
 * Wraps an array of Stroke2 values. of accepts them as varargs, and the array is stored and
 * returned without copying.
 */
package dk.garsanix.nanomap.geom;

/**
 * Container for multiple strokes.
 */
public class Strokes {

	private Stroke2[] items;
	
	public static Strokes of(Stroke2 ... items) {
		return new Strokes(items);
	}

	public Strokes(Stroke2[] items) {
		this.items = items;
	}

	public Stroke2[] getItems() {
		return items;
	}
}
