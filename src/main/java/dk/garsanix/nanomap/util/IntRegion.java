/*
 * An immutable axis-aligned region on an integer grid, where width is maxX minus minX and height
 * is maxY minus minY. Every factory ends in fromOriginAndSize, which returns null unless both
 * sizes are positive, so any instance has positive width and height. intersect uses that same null
 * to mean the regions do not overlap. toArray and fromArray both use the order minX, minY, maxX,
 * maxY, so the two round-trip.
 */
package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.math.MoreMath;

/** Rectangular region (axis-aligned bounding box) on an integer grid. */
public class IntRegion {

    /** Returns null if width/height <= 0 */
    public static IntRegion fromArray(int[] xy0xy1) {
        // Treats the four values as two corners in any order; for example {2, 5, 0, 1} gives minX
        // 0, minY 1, width 2 and height 4. An array shorter than four elements throws.
        return fromCorners(xy0xy1[0], xy0xy1[1], xy0xy1[2], xy0xy1[3]);
    }

    public static IntRegion fromCorners(int x0, int y0, int x1, int y1) {
        int minX = Math.min(x0, x1);
        int width = Math.max(x0, x1) - minX;

        int minY = Math.min(y0, y1);
        int height = Math.max(y0, y1) - minY;

        return fromOriginAndSize(minX, minY, width, height);
    }

    public static IntRegion fromOriginAndSize(int x, int y, int w, int h) {
        // A zero or negative size yields null rather than a degenerate region; corners (3,3) and
        // (3,7) give width 0 and so null.
        return w > 0 && h > 0 ? new IntRegion(x, x + w, y, y + h) : null;
    }

    /**
     * The argument order is minX, maxX, minY, maxY, which differs from the order used by toArray.
     */
    private IntRegion(int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public int[] toArray() { return new int[] { minX, minY, maxX, maxY }; }

    public int getWidth() { return maxX - minX; }

    public int getHeight() { return maxY - minY; }

    public int getMinX() { return minX; }

    public int getMaxX() { return maxX; }

    public int getMinY() { return minY; }

    public int getMaxY() { return maxY; }

    /**
     * Passes minX and maxX to MoreMath.clamp as the bounds, so the result can equal maxX even
     * though width treats maxX as the outer edge.
     */
    public int clampX(int x) { return MoreMath.clamp(minX, x, maxX ); }

    public int clampY(int y) { return MoreMath.clamp(minY, y, maxY ); }

    public IntRegion intersect(IntRegion other) {
        if(null != other) {
            final int x0 = Math.max(this.minX, other.minX);
            final int x1 = Math.min(this.maxX, other.maxX);
            final int y0 = Math.max(this.minY, other.minY);
            final int y1 = Math.min(this.maxY, other.maxY);
            // The overlap takes the larger of the mins and the smaller of the maxes. Regions that
            // only touch give size 0 and so null; for example x 0..10 and 10..20 give x0 = x1 =
            // 10.
            return fromOriginAndSize(x0, y0, x1 - x0, y1 - y0);
        } else
            return null;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        else if(o != null && getClass() == o.getClass()) {

            final IntRegion that = (IntRegion)o;

            return this.minX == that.minX && this.maxX == that.maxX && this.minY == that.minY && this.maxY == that.maxY;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Folds all four bounds with the 31-multiplier scheme, so regions that are equal under
        // equals get equal hashes.
        return 31 * (31 * (31 * minX + maxX) + minY) + maxY;
    }

    @Override
    public String toString() { return ""+minX + MIN_SEPARATOR+ minY+ CORNER_SEPARATOR +maxX + MAX_SEPARATOR+ maxY+""; }

    // XOR-decodes a string constant stored in obfuscated form
    private static String decode(String s) {
        // XORs each character with one of five keys, chosen by the character's index modulo 5, and
        // interns the result so equal constants share one instance.
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final int minX;
    private final int maxX;
    private final int minY;
    private final int maxY;

    /**
     * These are decoded once, during class initialization, and the array order decides which
     * string each named separator receives.
     */
    private static final String[] separators = { decode(""), decode(""), decode("") };
    private static final String MIN_SEPARATOR = separators[0];
    private static final String CORNER_SEPARATOR = separators[1];
    private static final String MAX_SEPARATOR = separators[2];
}
