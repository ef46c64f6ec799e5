/*
 * Vertex access for a ring, with callbacks for vertices, index ranges and edges; Ring.getArea
 * walks its edges with wrap set to true.
 */
package dk.garsanix.nanomap.geometry2;

public interface RingCoordinates
{
    int size();
    double getX(int i);
    double getY(int i);
    void forEachVertex(VertexVisitor visitor);
    void visitRange(int left, int right, PointVisitor visitor);
    void forEachEdge(SegmentVisitor visitor, boolean wrap);
    Ring toRing();
}
