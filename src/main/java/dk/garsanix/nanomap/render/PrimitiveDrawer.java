package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.Renderer;

public interface PrimitiveDrawer {

    public abstract void drawPoint(Renderer renderer, double x, double y);
    public abstract void drawSegment(Renderer renderer, double x1, double y1, double x2, double y2);

    /**
     * Returns the label provider that writes the value of the style's label field as text.
     */
    static LabelProvider fromSource(StyleReader style) {
        return new TextLabelProvider(style);
    }

}
