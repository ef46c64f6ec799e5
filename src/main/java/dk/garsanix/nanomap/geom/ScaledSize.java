/*
 * Pairs an integer source region with a width and height scaled by one factor. Both scaled values
 * are computed once in the constructor, and the source origin and size are read back from the
 * region.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.util.IntRegion;

public class ScaledSize {

	/**
	 * Encoded string constants, decoded when the class is loaded.
	 */
	private static final String[] STRINGS = {
			decode(""),
			decode("")
	};
	
	private final IntRegion source;
	private final int scaledWidth;
	private final int scaledHeight;

	public static ScaledSize of(int x, int y, int width, int height) {
		return ScaledSize.of(IntRegion.fromOriginAndSize(x, y, width, height), 1);
	}

	public static ScaledSize of(int x, int y, int width, int height, double scaling) {
		return ScaledSize.of(IntRegion.fromOriginAndSize(x, y, width, height), scaling);
	}

	/**
	 * A null region yields null instead of an exception.
	 */
	public static ScaledSize of(IntRegion rect, double scaling) {
		return rect!=null ? new ScaledSize(rect, scaling) : null;
	}

	private ScaledSize(IntRegion rect, double scaling) {
		this.source = rect;
		// Both axes use the same factor, so the aspect ratio is kept apart from the integer
		// conversion in scale.
		this.scaledWidth = scale(rect.getWidth(), scaling);
		this.scaledHeight = scale(rect.getHeight(), scaling);
	}

	public int getSourceX() {
		return source.getMinX();
	}

	public int getSourceY() {
		return source.getMinY();
	}

	public int getSourceWidth() {
		return source.getWidth();
	}

	public int getSourceHeight() {
		return source.getHeight();
	}


	public int getScaledWidth() {
		return scaledWidth;
	}

	public int getScaledHeight() {
		return scaledHeight;
	}

	/**
	 * Counts as empty when either the source or its scaled size lacks a positive extent. For
	 * example, a 3x3 region scaled by 0.1 gives 0.3, which is empty whenever the conversion turns
	 * it into 0.
	 */
	public boolean isEmpty() {
		return source.getWidth()<=0 || source.getHeight()<=0 ||
				scaledWidth<=0 || scaledHeight<=0;
	}

	public String toString() {
		return source.toString()+STRINGS[1]+ scaledWidth +STRINGS[0]+ scaledHeight +")";
	}

	private int scale(int i, double scale) {
		// A factor within 1e-10 of 1 returns i as it is, which skips the conversion and any
		// rounding it would add.
		return Math.abs(scale-1)<1e-10 ? i : MoreMath.toInt(scale*i);
	}

	/**
	 * XORs each character with a key that cycles through five values by index, then interns the
	 * result.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
