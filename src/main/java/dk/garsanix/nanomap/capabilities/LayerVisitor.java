package dk.garsanix.nanomap.capabilities;

/**
 * Visits the layers of a capabilities document, each layer before its children.
 */
interface LayerVisitor {

    void visit(Layer layer);
}
