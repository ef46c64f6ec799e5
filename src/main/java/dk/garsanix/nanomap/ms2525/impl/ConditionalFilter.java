/*
 * A symbol styler that recolours every stroke with the planning colour and rescales it through
 * scaleForPlanning. When the constructor flag is set and the result counts as a wide line,
 * transform returns it with a shadow instead of alone.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;

public class ConditionalFilter extends SymbolStyler {

    /**
     * Fixed at construction, and it gates only the shadow step in transform.
     */
    private boolean enabled;

    ConditionalFilter(Renderer painterContext, SymbolOptions options, boolean enabled) {
        super(painterContext, options);
        this.enabled = enabled;
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        return null;
    }

    @Override
    public Tag mapColor(Tag color) {
        return null;
    }

    @Override
    public Strokes transform(Stroke2 seg) {
        Stroke2 newSeg = scaleForPlanning(seg.withColor(getPlanningColor()));
        if ((this.enabled) && (isWideLine(newSeg))) {
            return withShadow(newSeg);
        }
        return Strokes.of(new Stroke2[]{newSeg});
    }
}
