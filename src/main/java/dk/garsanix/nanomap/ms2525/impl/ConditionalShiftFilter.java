/*
 * A symbol styler that repaints each stroke with the schema colour looked up by the render
 * context's symbol code. It adds a shadow only for wide lines, and only when the constructor flag
 * is on.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;

public class ConditionalShiftFilter extends SymbolStyler {

    private boolean enabled;

    ConditionalShiftFilter(Renderer painterContext, SymbolOptions options, boolean enabled) {
        super(painterContext, options);
        this.enabled = enabled;
    }

    public Strokes transform(Stroke2 seg) {
        Stroke2 newSeg = seg.withColor(this.styleSchema.getColor(this.renderContext.getSymbolCode()));
        if ((this.enabled) && (isWideLine(newSeg))) {
            return withShadow(newSeg);
        }
        return Strokes.of(new Stroke2[]{newSeg});
    }
}
