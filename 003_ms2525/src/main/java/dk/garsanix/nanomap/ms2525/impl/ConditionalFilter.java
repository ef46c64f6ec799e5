package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.graphics.Paint;
import dk.garsanix.nanomap.graphics.PainterContext;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.graphics.Stroke;
import dk.garsanix.nanomap.graphics.Strokes;

public class ConditionalFilter extends SymbolStyler {

    private boolean enabled;

    ConditionalFilter(PainterContext painterContext, SymbolOptions options, boolean enabled) {
        super(painterContext, options);
        this.enabled = enabled;
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        return null;
    }

    @Override
    public Paint mapColor(Paint color) {
        return null;
    }

    @Override
    public Strokes transform(Stroke seg) {
        Stroke newSeg = scaleForPlanning(seg.withColor(getPlanningColor()));
        if ((this.enabled) && (isLongLine(newSeg))) {
            return withShadow(newSeg);
        }
        return Strokes.of(new Stroke[]{newSeg});
    }
}
