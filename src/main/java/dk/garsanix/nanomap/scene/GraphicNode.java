/*
 * Base of every scene node. Each node holds a parent link, a style context, an optional transform
 * and a projection object, and subclasses supply geometry through buildGeometry. render is final:
 * it applies the transform and clip, calls the overridable renderContent, then closes the content
 * and the group on the renderer. collectBounds pushes the transform onto a TransformStack so the
 * node's bounds join a running total, and parsed style is built on first use and kept per node.
 */
package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;

public abstract class GraphicNode {
    private GraphicNode parent;
    protected StyleEntries context;
    private Affine transform;
    private CentralMeridianProjection style;
    private StyleParser cache;

    protected GraphicNode(GraphicNode parent, StyleEntries context, Affine transform, CentralMeridianProjection style) {
        this.parent = parent;
        this.context = context;
        this.transform = transform;
        // A null style is replaced by a default projection so later calls on style need no null
        // check.
        this.style = (style != null ? style : new CentralMeridianProjection());
    }

    public DocumentRoot root() {
        // Walks up parent links until it reaches a node that overrides root(), the DocumentRoot
        // returning itself.
        return parent.root();
    }

    public String resolveName(String name) {
        String value = context.lookup(name);
        // For the one result compared here the search moves to the parent's resolveName, so names
        // resolve from the nearest context outward until the root ends the climb.
        return ("".equals(value) ? parent.resolveName(name) : value);
    }

    public StyleEntries getContext() {
        return context;
    }

    public StyleParser getCache() {
        // Parsed once, on the first call, and kept; the context is not read again after that.
        if (cache == null)
            cache = StyleParser.parse(this, this.context);
        return cache;
    }

    public Affine getTransform() {
        return transform;
    }

    public Rect getBounds() {
        PathBuilder path = buildGeometry();
        // A null path gives null bounds, which TransformStack.accumulate skips.
        return (path != null ? path.snapshot() : null);
    }

    protected abstract PathBuilder buildGeometry();

    public final void render(Renderer renderer) {
        // The transform and clip are set before the content is drawn, and endContent and endGroup
        // follow it, so subclasses change only renderContent.
        renderer.applyTransform(transform);
        renderer.setClip(getCache().getClip());
        renderContent(renderer);
        renderer.endContent();
        renderer.endGroup();
    }

    protected void renderContent(Renderer renderer) {
        if (style.accepts(renderer)) {
            StyleParser styleCache = getCache();
            PathBuilder path = buildGeometry();
            renderer.drawFill(styleCache.getPaint(), path);
            // The fill is drawn first. If the renderer has a fill and the style is enabled, a
            // stroke is drawn only when the renderer also has one, and it is recoloured white; in
            // every other case the parsed stroke is drawn unchanged.
            if (renderer.hasFill() && style.isEnabled()) {
                if (renderer.hasStroke()) {
                    renderer.drawStroke(styleCache.getStroke().withColor(Color2.white), path);
                }
            }
            else {
                renderer.drawStroke(styleCache.getStroke(), path);
            }
        }
    }

    public void collectBounds(TransformStack stack) {
        stack.push(transform);
        stack.accumulate(getBounds());
        stack.pop();
    }
}
