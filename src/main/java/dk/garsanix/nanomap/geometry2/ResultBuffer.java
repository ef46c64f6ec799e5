/*
 * Gathers the rings produced by clip, buffer and simplify, skipping null and degenerate shapes. It
 * then wraps the survivors in a Polygon, or returns null if none survive.
 */
package dk.garsanix.nanomap.geometry2;

public class ResultBuffer
{
    private GeometryList<Shape2> shapes;
    private static final String errorMessage;

    static {
        // decode the string with a repeating five-value XOR key
        char[] buffer = "".toCharArray();
        for (int letter = 0; letter < buffer.length; letter++) {
            char key;
            switch (letter % 5) {
            case 0:
                key = 6;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 126;
                break;
            default:
                key = 20;
            }
            buffer[letter] = (char) (buffer[letter] ^ key);
        }

        errorMessage = (new String(buffer)).intern();
    }

    ResultBuffer(int initialCapacity)
    {
        // Capacities below 1, including the size of a ring-less polygon, are rejected with an
        // IllegalArgumentException carrying errorMessage.
        if (initialCapacity < 1) throw new IllegalArgumentException(errorMessage);
        shapes = new GeometryList<Shape2>(initialCapacity);
    }

    public void add(Shape2 shape)
    {
        // Keeps only shapes with more than one point; null results from clipping or simplifying
        // are dropped silently.
        if (shape != null && shape.size() > 1) {
            shapes.add(shape);
        }
    }

    public Polygon toGeometry() {
        // The Polygon wraps this buffer's list itself, so any shape added afterwards becomes a
        // ring of that polygon.
        return  shapes.size() > 0 ? new Polygon(shapes) : null;
    }
}
