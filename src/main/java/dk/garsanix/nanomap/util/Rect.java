/*
 * An immutable integer rectangle whose bounds are inclusive. Width is maxX minus minX, but the
 * column and row counts add one, and contains accepts points on every edge. The factories
 * normalize the corner order. fromOriginAndSize accepts a zero size, which is a single row or
 * column, and returns null only for a negative size. intersect relies on that null to signal
 * rectangles that do not overlap.
 */
package dk.garsanix.nanomap.util;

public class Rect {

    /**
     * The points may be any two opposite corners; (5,1) and (2,4) give x 2..5 and y 1..4.
     */
    public static Rect fromPoints(Point2 a, Point2 b) { return fromCorners(a.getX(), a.getY(), b.getX(), b.getY()); }

    public static Rect fromCorners(int x0, int y0, int x1, int y1) {
        final int minX = Math.min(x0, x1);
        final int maxX = Math.max(x0, x1);
        final int minY = Math.min(y0, y1);
        final int maxY = Math.max(y0, y1);
        return new Rect(minX, maxX, minY, maxY);
    }

    public static Rect fromOriginAndSize(int x, int y, int w, int h) {
        // A zero size is kept: origin (2,3) with size (0,0) is the single cell (2,3), with area 1.
        return w >=0 && h >= 0 ? new Rect(x, x + w, y, y+h) : null;
    }

    /**
     * The argument order is minX, maxX, minY, maxY.
     */
    private Rect(int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * The two int counts are multiplied as a long so the product cannot overflow; x 0..9 and y
     * 0..4 give 10 * 5 = 50.
     */
    public long area() { return (long)getColumnCount() * getRowCount(); }

    public int getWidth() { return maxX - minX; }

    public int getHeight() { return maxY - minY; }

    public int getColumnCount() { return 1 + getWidth(); }

    public int getRowCount() { return 1 + getHeight(); }

    public int getMinX() { return minX; }

    public int getMaxX() { return maxX; }

    public int getMinY() { return minY; }

    public int getMaxY() { return maxY; }

    public Point2 toBottomLeft() { return new Point2(minX, maxY); }

    public boolean contains(int x, int y) { return minX <= x && x<=maxX && minY<=y && y<=maxY; }

    public Rect intersect(Rect other) {
        if(other!=null) {
            final int x0 = Math.max(minX, other.minX);
            final int x1 = Math.min(maxX, other.maxX);
            final int y0 = Math.max(minY, other.minY);
            final int y1 = Math.min(maxY, other.maxY);
            // Rectangles that share an edge overlap in one column or row; x 0..5 and 5..9 give x0
            // = x1 = 5 and width 0. Only separated rectangles produce a negative size and so null.
            return fromOriginAndSize(x0, y0, x1-x0, y1-y0);
        } else
            return null;
    }

    @Override
    public boolean equals(Object o) {
        if(this==o)
            return true;
        else if(o!=null && getClass()==o.getClass()) {
            final Rect that = (Rect)o;
            return minX==that.minX && maxX==that.maxX && minY==that.minY && maxY==that.maxY;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Folds all four bounds with the 31-multiplier scheme, so rectangles that are equal under
        // equals get equal hashes.
        return 31*(31*(31*minX+maxX)+minY)+maxY;
    }

    @Override
    public String toString() { return ""+minX+ X_RANGE_SEPARATOR+maxX+AXIS_SEPARATOR+minY+Y_RANGE_SEPARATOR+maxY+""; }

    // XOR-decodes a string constant stored in obfuscated form
    private static String decode(String s) {
        // XORs each character with one of five keys, chosen by the character's index modulo 5, and
        // interns the result.
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 72;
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
    private static final String X_RANGE_SEPARATOR = separators[0];
    private static final String Y_RANGE_SEPARATOR = separators[1];
    private static final String AXIS_SEPARATOR = separators[2];

}
