package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;

/**
 * A general axis-parallel Rectangle in 2 dimensions, with various methods for computing and checking values related to the
 * Rectangle.
 */
@RetainedAnnotation
public class Envelope implements BoundingBox {
    public static final BoundingBox UNIT = createFrom(0, 0, 1, 1);

    // returns a string representation of the given BoundingBox
    public static String format(BoundingBox b) {
        return "("
                + b.getMinX() + strings[0]
                + b.getMinY() + strings[1]
                + b.getWidth() + strings[2]
                + b.getHeight()
                + ")";
    }

    // Normalize a screen coordinate (x,y) - [(0,screenHeight)..(screenWidth,0)] - to a unit-square Point in the Rectangle
    public static Point normalizeScreen(BoundingBox b, double screenWidth, double screenHeight, double screenX, double screenY) {
        return pointAt(b, screenX / screenWidth, 1 - screenY / screenHeight);
    }

    // Return a Point at unit coordinates (xp, yp) in the Rectangle, e.g. (0,0) -> BoundingBox corner, (.5,.5) -> BoundingBox center, etc.
    public static DefaultPoint pointAt(BoundingBox b, double xp, double yp) {
        return new DefaultPoint(
                b.getMinX() + xp * b.getWidth(),
                b.getMinY() + yp * b.getHeight()
        );
    }

    // returns the bounds of subRectangle in Y-flipped unit coordinates of parentSpace
    public static BoundingBox mapInto(BoundingBox parentSpace, BoundingBox subRectangle) {
        BoundsAccumulator bb = new BoundsAccumulator();
        bb.addPoint(normalizeFlipped(parentSpace, pointAt(subRectangle, 0, 0)));
        bb.addPoint(normalizeFlipped(parentSpace, pointAt(subRectangle, 1, 1)));
        return bb.build();
    }

    // returns the given point in unit coordinates of the Rectangle
    public static DefaultPoint normalize(BoundingBox b, Point p) {
        return new DefaultPoint(
                (p.getX() - b.getMinX()) / b.getWidth(),
                (p.getY() - b.getMinY()) / b.getHeight()
        );
    }

    // returns normalized coordinates with the Y direction "flipped"
    public static DefaultPoint normalizeFlipped(BoundingBox b, Point p) {
        return new DefaultPoint(
                (p.getX() - b.getMinX()) / b.getWidth(),
                1 - (p.getY() - b.getMinY()) / b.getHeight()
        );
    }

    public static DefaultPoint[] corners(BoundingBox b) {
        return b == null ? null : new DefaultPoint[] {
                new DefaultPoint(b.getMinX(), b.getMinY()),
                new DefaultPoint(b.getMinX(), b.getMaxY()),
                new DefaultPoint(b.getMaxX(), b.getMaxY()),
                new DefaultPoint(b.getMaxX(), b.getMinY())
        };
    }

    // returns the (non-null) intersection of the given Rectangles or null if the rectangles do not overlap
    public static Envelope intersection(BoundingBox a, BoundingBox b) {
        if (a == null || b == null || !a.intersects(b))
            return null;
        else {
            double minX = Math.max(a.getMinX(), b.getMinX());
            double maxX = Math.min(a.getMaxX(), b.getMaxX());
            double minY = Math.max(a.getMinY(), b.getMinY());
            double maxY = Math.min(a.getMaxY(), b.getMaxY());
            return new Envelope(minX, minY, maxX - minX, maxY - minY);
        }
    }

    public static BoundingBox scale(BoundingBox box, double factor) {
        if (factor == 1.0)
            return box;
        else if (box == null)
            return null;
        else {
            double width = box.getWidth() * factor;
            double height = box.getHeight() * factor;
            return new Envelope(box.getCenterX() - width / 2.0, box.getCenterY() - height / 2.0, width, height);
        }
    }

    @RetainedAnnotation
    public static Envelope createFrom(Point p1, Point p2) {
        return createFrom(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    @RetainedAnnotation
    public static Envelope createFrom(double x1, double y1, double x2, double y2) {
        double a = x1, b = x2;
        if (b < a) {
            // swap a & b
            double tmp = a;
            a = b;
            b = tmp;
        }
        double c = y1, d = y2;
        if (d < c) {
            // swap c & d
            double tmp = c;
            c = d;
            d = tmp;
        }
        return new Envelope(a, c, b - a, d - c);
    }

    public static Envelope fromArray(double[] coords) {
        return createFrom(coords[0], coords[1], coords[2], coords[3]);
    }

    public static Envelope expand(BoundingBox b, double amount) {
        return new Envelope(b.getMinX() - amount, b.getMinY() - amount, b.getWidth() + 2 * amount, b.getHeight() + 2 * amount);
    }

    private double minX, minY, width, height;

    @RetainedAnnotation
    public Envelope(double x, double y, double width, double height) {
        // ensure "normalized" Rectangle with positive dimensions
        if (width < 0) {
            x += width;
            width = -width;
        }
        if (height < 0) {
            y += height;
            height = -height;
        }
        this.minX = x;
        this.minY = y;
        this.width = width;
        this.height = height;
    }

    // Checks whether this Rectangle completely encloses the given BoundingBox
    public boolean contains(BoundingBox b) {
        return contains(b.getMinX(), b.getMinY(), b.getWidth(), b.getHeight());
    }

    // Checks whether this Rectangle completely encloses the given Bounded
    public boolean contains(Bounded bounded) {
        return !(width < 0)
                && !(height < 0)
                && minX <= bounded.getMinX()
                && minY <= bounded.getMinY()
                && bounded.getMaxX() <= minX + width
                && bounded.getMaxY() <= minY + height;
    }

    // Checks whether this Rectangle completely encloses the given rectangle
    public boolean contains(double x, double y, double width, double height) {
        return !(width < 0)
                && !(height < 0)
                && x >= minX
                && y >= minY
                && x + width <= minX + this.width
                && y + height <= minY + this.height;
    }

    // Checks whether the given point is inside this Rectangle (border inclusive).
    public boolean contains(double x, double y) {
        return x >= minX
                && y >= minY
                && x <= minX + width
                && y <= minY + height;
    }

    public boolean contains(Point p) {
        return contains(p.getX(), p.getY());
    }

    // Checks whether the given rectangle intersects this Rectangle.
    public boolean intersects(double x, double y, double width, double height) {
        return !(width < 0)
                && !(height < 0)
                && x + width >= minX
                && y + height >= minY
                && x <= minX + this.width
                && y <= minY + this.height;
    }

    public boolean intersects(BoundingBox b) {
        return b != null && intersects(b.getMinX(), b.getMinY(), b.getWidth(), b.getHeight());
    }

    // Checks whether the given Bounded intersects this Rectangle.
    public boolean intersects(Bounded b) {
        return intersects(b.getMinX(), b.getMinY(), b.getMaxX() - b.getMinX(), b.getMaxY() - b.getMinY());
    }

    // Computes the width of this Rectangle.
    public double getWidth() {
        return width;
    }

    // Computes the height of this Rectangle.
    public double getHeight() {
        return height;
    }

    // Computes the center X-coordinate of this Rectangle.
    public double getCenterX() {
        return getMinX() + getWidth() / 2;
    }

    // Computes the center Y-coordinate of this Rectangle.
    public double getCenterY() {
        return getMinY() + getHeight() / 2;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return getMinX() + getWidth();
    }

    public double getMaxY() {
        return getMinY() + getHeight();
    }

    // Checks whether this Rectangle is equal to another Rectangle.
    public boolean equals(Object o) {
        if (o == this)
            return true;
        else if (!(o instanceof BoundingBox))
            return false;
        else {
            BoundingBox other = (BoundingBox)o;
            return Double.compare(getMinX(), other.getMinX()) == 0
                    && Double.compare(getMinY(), other.getMinY()) == 0
                    && Double.compare(getWidth(), other.getWidth()) == 0
                    && Double.compare(getHeight(), other.getHeight()) == 0;
        }
    }

    public int hashCode() {
        long bits = Double.doubleToLongBits(getMinX()) +
                37 * Double.doubleToLongBits(getMinY()) +
                43 * Double.doubleToLongBits(getWidth()) +
                47 * Double.doubleToLongBits(getHeight());

        return ((int) bits) ^ ((int) (bits >> 32));
    }

    // Creates a string representation of this Rectangle
    public String toString() {
        return "("
                + getMinX() + strings[5]
                + getMinY() + strings[4]
                + getMaxX() + strings[3]
                + getMaxY()
                + ")";
    }

    private static final String[] strings;
    // string constants are stored XOR-masked and unmasked on class load
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] str = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 108;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            str[n] = new String(chars).intern();
        }
        strings = str;
    }
}
