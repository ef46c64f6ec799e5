/*
 * Clips each incoming poly-line against an axis-aligned box and streams only the covered pieces to
 * a delegate PathSink. Each lineTo compares the new point with the previous one. Staying inside
 * forwards the point; leaving emits the edge crossing and ends the piece; entering begins a new
 * piece at the crossing. A segment passing from outside to outside through the box emits its one
 * or two boundary points as a separate short piece. The begin, lineTo, end calls on this object
 * drive the same calls downstream, with extra begin and end calls wherever the line crosses the
 * border.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.vector.layer.PathSink;

/**
 * Clips a poly-line to a box, including its border, and passes the parts inside
 * the box on to a delegate sink.
 */
public class BoundaryClipper implements PathSink
{
    private BoundingBox box;
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    private PathSink sink;
    /**
     * Size hint from begin, passed to each piece started inside the box; it is not the piece's
     * real length.
     */
    private int vertexCount;
    /**
     * True until the first lineTo after begin. It also starts out true, so a lineTo without a
     * prior begin is still treated as the start of a path.
     */
    private boolean started = true;

    /**
     * Whether the last accepted point was in the box according to BoundingBox.contains.
     */
    private boolean inside;
    private double lastX;
    private double lastY;
    /**
     * Reused scratch points that receive crossings; countCrossings may swap the two references.
     */
    private DefaultPoint entryPoint = new DefaultPoint();
    private DefaultPoint exitPoint = new DefaultPoint();

    private static final String BOUNDARY_ERROR = decode("");

    /** Decodes a string stored XOR-masked with a repeating five-value key. */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public BoundaryClipper(BoundingBox bbox, PathSink delegate)
    {
        box = bbox;
        minX = bbox.getMinX();
        maxX = bbox.getMaxX();
        minY = bbox.getMinY();
        maxY = bbox.getMaxY();
        sink = delegate;
    }

    @Override
    public void begin(int vertexCount)
    {
        this.vertexCount = vertexCount;
        started = true;
    }

    @Override
    public void lineTo(double x, double y)
    {
        if (started) {
            started = false;
            lastX = x;
            lastY = y;
            inside = box.contains(x, y);
            if (inside) {
                sink.begin(vertexCount);
                sink.lineTo(x, y);
            }
        } else {
            // Skip a point equal to the previous one.
            if (lastX == x && lastY == y) return;
            final boolean nowInside = box.contains(x, y);
            if (inside) {
                if (nowInside) {
                    sink.lineTo(x, y);
                } else {
                    // The single crossing goes into entryPoint even though here it is the exit
                    // from the box.
                    findEdgeCrossing(x, y);
                    sink.lineTo(entryPoint.getX(), entryPoint.getY());
                    sink.end();
                }
            } else {
                if (nowInside) {
                    findEdgeCrossing(x, y);
                    sink.begin(vertexCount);
                    sink.lineTo(entryPoint.getX(), entryPoint.getY());
                    sink.lineTo(x, y);
                }
                else if (Geometry.segmentIntersectsBox(lastX, lastY, x, y, box)) {
                    final int crossings = countCrossings(x, y);
                    if (crossings == 1) {
                        sink.begin(1);
                        sink.lineTo(entryPoint.getX(), entryPoint.getY());
                        sink.end();
                    } else if (crossings == 2) {
                        sink.begin(2);
                        sink.lineTo(entryPoint.getX(), entryPoint.getY());
                        sink.lineTo(exitPoint.getX(), exitPoint.getY());
                        sink.end();
                    }
                }
            }
            // Reached only for non-duplicate points, because the early return above skips it.
            lastX = x;
            lastY = y;
            inside = nowInside;
        }
    }

    @Override
    public void end()
    {
        // a part still inside the box is ended here; the others ended where they left it
        if (!started && inside) sink.end();
        // Resetting makes the next lineTo start a new path.
        started = true;
    }

    /**
     * Tests the bottom, top, right and left edges in that order and keeps the first hit in
     * entryPoint. It is only called when one end is inside and the other is not; if no edge is
     * hit, it throws.
     */
    private void findEdgeCrossing(double x, double y)
    {
        if (Intersection.segmentIntersection(minX, minY, maxX, minY, lastX, lastY, x, y, entryPoint)) {
        } else if (Intersection.segmentIntersection(minX, maxY, maxX, maxY, lastX, lastY, x, y, entryPoint)) {
        } else if (Intersection.segmentIntersection(maxX, minY, maxX, maxY, lastX, lastY, x, y, entryPoint)) {
        } else if (Intersection.segmentIntersection(minX, minY, minX, maxY, lastX, lastY, x, y, entryPoint)) {
        } else throw new RuntimeException( BOUNDARY_ERROR );
    }

    private int countCrossings(double x, double y)
    {
        // box intersects with line, so must have crossings
        int crossings = 0;
        DefaultPoint intersect = entryPoint;
        if (Intersection.segmentIntersection(minX, minY, maxX, minY, lastX, lastY, x, y, intersect)) {
            intersect = exitPoint;
            crossings += 1;
        }
        if (Intersection.segmentIntersection(minX, maxY, maxX, maxY, lastX, lastY, x, y, intersect)) {
            intersect = exitPoint;
            crossings += 1;
        }
        // The right and left edges are tested only while fewer than two hits are found, so at most
        // two crossings are counted.
        if (crossings < 2 && Intersection.segmentIntersection(maxX, minY, maxX, maxY, lastX, lastY, x, y, intersect)) {
            intersect = exitPoint;
            crossings += 1;
        }
        if (crossings < 2 && Intersection.segmentIntersection(minX, minY, minX, maxY, lastX, lastY, x, y, intersect)) {
            crossings += 1;
        }

        // The crossing farther from (x, y) is nearer the previous point, so it is placed first.
        // For example, from (-1,5) to (11,5) through a box spanning 0..10, the hits (10,5) and
        // (0,5) swap so that (0,5) comes first.
        if (crossings == 2) {
            // correct order entry/exit
            final double entryCost = (entryPoint.getX() - x) * (entryPoint.getX() - x) +
                (entryPoint.getY() - y) * (entryPoint.getY() - y);
            final double exitCost = (exitPoint.getX() - x) * (exitPoint.getX() - x) +
                (exitPoint.getY() - y) * (exitPoint.getY() - y);
            if (exitCost > entryCost) {
                DefaultPoint p = entryPoint;
                entryPoint = exitPoint;
                exitPoint = p;
            }
        }
        return crossings;
    }
}
