/*
 * Callback that receives one vertex with its index and coordinates.
 */
package dk.garsanix.nanomap.geometry2;

public interface VertexVisitor
{
    void visitVertex(int i, double x, double y);
}
