/*
 * Callback that receives one point's coordinates, as used by RingCoordinates.visitRange.
 */
package dk.garsanix.nanomap.geometry2;

public interface PointVisitor
{
    void visitPoint(double x, double y);
}
