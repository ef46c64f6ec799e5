package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Tag;

/**
 * Draws the nodes of a scene document. Each node opens a group with its transform and clip, draws its
 * content, and closes the content and the group.
 */
public interface Renderer {

    /** Opens a group drawn with the transform (null for none) on top of the enclosing ones. */
    void applyTransform(Affine transform);

    /** Sets the clip path of the group, null for none. */
    void setClip(PathBuilder clip);

    /** Fills the path with the paint, null for no fill. */
    void drawFill(Tag paint, PathBuilder path);

    /** Outlines the path with the stroke; a stroke without colour draws nothing. */
    void drawStroke(Stroke2 stroke, PathBuilder path);

    /** Draws the text at x, y in the node's style. */
    void drawText(StyleParser style, String text, double x, double y);

    /** Tells whether this renderer fills shapes. */
    boolean hasFill();

    /** Tells whether this renderer outlines shapes. */
    boolean hasStroke();

    /** Ends the content of the current group. */
    void endContent();

    /** Closes the current group. */
    void endGroup();
}
