/*
 * Draws a text label anchored at a point of its node. The text is normalized once, when the label
 * is built. When drawn, the renderer gets the text with the node's computed style. On first
 * request, the label's outline is built as a path from that style's font and alignment.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.PathBuilder;

public class TextLabel extends GraphicNode {
    private double x;
    private double y;
    private String text;
    private PathBuilder cachedGeometry;

    public TextLabel(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style, double x, double y, String text) {
        super(parent, context, transform, style);
        this.x = x;
        this.y = y;

        this.text = normalizeText(text);
    }

    private static String normalizeText(String text) {
        StringBuilder builder = new StringBuilder();
        String[] words = text.split("");
        for (String word: words) {
            String trimmed = word.trim();
            if (trimmed.length() > 0){
                if (builder.length() > 0)
                    builder.append(" ");
                builder.append(trimmed);
            }
        }
        return builder.toString();
    }
    @Override
    protected void renderContent(Renderer renderer) {
        renderer.drawText(getCache(), text, x, y);
    }

    @Override
    public PathBuilder buildGeometry() {
        // The path is built on the first call and reused on later ones, so it reflects the font
        // and alignment of the computed style at that first call.
        if (cachedGeometry == null)
            cachedGeometry = buildLabelGeometry();
        return cachedGeometry;
    }

    private PathBuilder buildLabelGeometry() {
        StyleParser cache = getCache();
        // The shared scheduler shapes the path from the text, font and alignment; moveTo then adds
        // the anchor point x, y to it.
        PathBuilder path = Scheduler.getInstance().newTextPath(text, cache.getFont(), cache.getTextAlignment());
        path.moveTo(x, y);
        return path;
    }
}
