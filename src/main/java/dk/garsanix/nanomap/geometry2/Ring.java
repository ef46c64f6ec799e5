/*
 * Closed ring over RingCoordinates with a point-in-ring test and a cached signed area. contains
 * casts a ray toward +x and sums the signed edge crossings into a winding number; any nonzero
 * total counts as inside.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.util.DoubleAccumulator;
import dk.garsanix.nanomap.util.Reducers;

public class Ring
{
    private RingCoordinates coordinates;
    private Double cachedArea;

    public Ring(RingCoordinates coordinates)
    {
        this.coordinates = coordinates;
    }

    public boolean contains(double x, double y)
    {
        // The coordinates must pass MoreMath.isValid and the ring needs at least two vertices.
        // Masking with ~0 keeps every bit, so the test is just winding != 0.
        return MoreMath.isValid(x) && MoreMath.isValid(y) && coordinates.size() > 1 && (windingNumber(x, y) & ~0) != 0;
    }

    private int windingNumber(double x, double y)
    {
        int winding = 0;
        int count = coordinates.size();

        if (count > 0) {

            for (int i = 0; i < count - 1; ++i) {
                winding += edgeCrossing(x, y, coordinates.getX(i), coordinates.getY(i), coordinates.getX(i + 1), coordinates.getY(i + 1));
            }
            // The closing edge from the last vertex back to the first is added separately, so the
            // coordinates need not repeat the first point.
            winding += edgeCrossing(x, y, coordinates.getX(count - 1), coordinates.getY(count - 1), coordinates.getX(0), coordinates.getY(0));
        }
        return winding;
    }

    private static int edgeCrossing(double x, double y, double x0, double y0, double x1, double y1)
    {
        // Half-open in y: an edge counts only when min(y0,y1) <= y < max(y0,y1). Horizontal edges
        // therefore always return 0, which keeps the later division by y1 - y0 away from zero.
        if (y < y0 && y < y1) return 0;
        if (y >= y0 && y >= y1) return 0;
        if (x >= x0 && x >= x1) return 0;
        // Upward edges add 1 and downward edges subtract 1. For the unit square
        // (0,0),(1,0),(1,1),(0,1) and the point (0.5,0.5), only the edge at x = 1 crosses to the
        // right, so the winding is 1 and the point is inside.
        if (x < x0 && x < x1 ) {
            return y0 < y1 ? 1 : -1;
        } else if (x >= x0 + (y - y0) * (x1 - x0) / (y1 - y0) ) {
            return 0;
        } else {
            return y0 < y1 ? 1 : -1;
        }
    }


    public double getArea()
    {
        if (cachedArea == null) {
            DoubleAccumulator sum = Reducers.newDoubleAccumulator();
            coordinates.forEachEdge(new AreaAccumulator(this, sum), true);
            // The area is computed once per Ring and reused. Counter-clockwise rings give a
            // positive value: for the unit square above, only the top edge adds (1 - 0) * (1 + 1)
            // = 2, so the area is 1.0.
            cachedArea = Double.valueOf(sum.getValue() / 2.0);
        }
        return cachedArea.doubleValue();
    }

    
}
