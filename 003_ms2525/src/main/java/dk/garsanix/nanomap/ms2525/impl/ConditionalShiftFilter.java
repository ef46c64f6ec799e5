package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.graphics.PainterContext;
import dk.garsanix.nanomap.graphics.Stroke;
import dk.garsanix.nanomap.graphics.Strokes;

public class ConditionalShiftFilter extends SymbolStyler {

    private boolean enabled;

    ConditionalShiftFilter(PainterContext painterContext, SymbolOptions options, boolean enabled) {
        super(painterContext, options);
        this.enabled = enabled;
    }

    public Strokes transform(Stroke seg) {
        Stroke newSeg = seg.withColor(this.styleSchema.colorFor(this.renderContext.getSymbolCode()));
        if ((this.enabled) && (isLongLine(newSeg))) {
            return withShadow(newSeg);
        }
        return Strokes.of(new Stroke[]{newSeg});
    }
}
