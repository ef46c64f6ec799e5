package dk.garsanix.nanomap.vector.layer;

/**
 * Receives the elements of a feature layer one by one.
 */
public interface ElementVisitor {

    void visit(Feature element);
}
