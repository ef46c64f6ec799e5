package dk.garsanix.nanomap.scene;

/**
 * The drawing gate of a node: whether a renderer draws the node, and whether the node is drawn in its
 * outlined form (the white-filled outline under a stroke). A default gate accepts every renderer and
 * is not enabled.
 */
public class CentralMeridianProjection {

    private boolean enabled;

    public CentralMeridianProjection() {
    }

    /** Reads a gate from its text: "true" (any case) gives the outlined form. */
    public static CentralMeridianProjection parse(String text) {
        CentralMeridianProjection gate = new CentralMeridianProjection();
        gate.enabled = Boolean.parseBoolean(text);
        return gate;
    }

    /** Tells whether the renderer draws the node. */
    public boolean accepts(Renderer renderer) {
        return true;
    }

    /** Tells whether the outlined form is drawn. */
    public boolean isEnabled() {
        return enabled;
    }
}
