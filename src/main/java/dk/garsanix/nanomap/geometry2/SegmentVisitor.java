/*
 * Callback that receives one edge by index and its two endpoints.
 */
package dk.garsanix.nanomap.geometry2;

public interface SegmentVisitor
{
    void visitEdge(int i, double x0, double y0, double x1, double y1);
}
