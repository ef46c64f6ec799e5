/*
 * A mutable two-dimensional point that also acts as a zero-size region, so it can stand wherever
 * bounds are expected. Width and height are 0, and every min, max and center getter returns the
 * point's own coordinate. Containment succeeds only against a region collapsed onto exactly this
 * point, while intersection asks whether the point lies inside a closed rectangle.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;

@RetainedAnnotation
public class DefaultPoint implements MutablePoint {

    /**
     * Built once at class load by decode, and placed between the two coordinates by toString.
     */
    private static final String separator = decode("");

    private double x;
    private double y;

    public DefaultPoint() {
    }

    public DefaultPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, cycling through five fixed
     * values, and returns the interned result so equal outputs share one instance.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public DefaultPoint clone() {
        return new DefaultPoint(x, y);
    }

    @Override
    public void setLocation(Point point) {
        setLocation(point.getX(), point.getY());
    }

    @Override
    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void setX(double x) {
        this.x = x;
    }

    @Override
    public void setY(double y) {
        this.y = y;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public boolean contains(Bounded bounds) {
        // True only when the bounds have collapsed onto this point, with min and max both equal to
        // the coordinate on each axis.
        return x == bounds.getMinX() && x == bounds.getMaxX() && y == bounds.getMinY() && y == bounds.getMaxY();
    }

    @Override
    public boolean contains(BoundingBox r) {
        return contains(r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        // A point holds only a rectangle of zero width and height placed exactly on it.
        return w == 0 && h == 0 && this.x == x && this.y == y;
    }

    @Override
    public boolean contains(double x, double y) {
        return this.x == x && this.y == y;
    }

    @Override
    public boolean contains(Point p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        // Both edges count as inside. For the rectangle at (0,0) with w=2 and h=2, the point (2,1)
        // gives 2>=2, 2>=1, 0<=2 and 0<=1, so it intersects. Negative sizes are rejected outright.
        return !(w < 0 || h < 0) && x + w >= this.x && y + h >= this.y && x <= this.x && y <= this.y;
    }

    @Override
    public boolean intersects(BoundingBox r) {
        // A null box yields false rather than being dereferenced.
        return r != null && intersects(r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean intersects(Bounded bounds) {
        // Turns the min and max corners into the width and height form that the four-argument test
        // expects.
        return intersects(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX() - bounds.getMinX(), bounds.getMaxY() - bounds.getMinY());
    }

    @Override
    public double getWidth() {
        return 0;
    }

    @Override
    public double getHeight() {
        return 0;
    }

    @Override
    public double getCenterX() {
        return x;
    }

    @Override
    public double getCenterY() {
        return y;
    }

    @Override
    public double getMinX() {
        return x;
    }

    @Override
    public double getMinY() {
        return y;
    }

    @Override
    public double getMaxX() {
        return x;
    }

    @Override
    public double getMaxY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefaultPoint)) {
            return false;
        }

        DefaultPoint that = (DefaultPoint) o;

        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike ==.
        if (Double.compare(that.x, x) != 0) return false;
        return Double.compare(that.y, y) == 0;

    }

    @Override
    public int hashCode() {
        long temp;
        // Since -0.0 != 0.0 is false, both zeros hash to 0L. This stays consistent with equals,
        // because unequal points may share a hash.
        temp = x != 0.0d ? Double.doubleToLongBits(x) : 0L;
        int result = (int) (temp ^ (temp >>> 32));
        temp = y != 0.0d ? Double.doubleToLongBits(y) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "("+x+separator+y+")";
    }
}
