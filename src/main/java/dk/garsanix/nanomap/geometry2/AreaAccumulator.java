/*
 * Adds (x0 - x1) * (y1 + y0) for each edge it visits into a shared DoubleAccumulator; Ring.getArea
 * halves the total to get the ring's signed area.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.DoubleAccumulator;

class AreaAccumulator implements SegmentVisitor
{
    final Ring ring;
    final DoubleAccumulator sum;

    AreaAccumulator(Ring ring, DoubleAccumulator sum)
    {
        this.ring = ring;
        this.sum = sum;
    }

    public void visitEdge(int i, double x0, double y0, double x1, double y1)
    {
        sum.accumulate((x0 - x1) * (y1 + y0));
    }
}
