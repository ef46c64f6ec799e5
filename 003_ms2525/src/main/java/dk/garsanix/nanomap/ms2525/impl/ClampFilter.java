package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.graphics.Color;
import dk.garsanix.nanomap.graphics.Paint;
import dk.garsanix.nanomap.graphics.PainterContext;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.graphics.Stroke;
import dk.garsanix.nanomap.graphics.Strokes;

class ClampFilter extends SymbolStyler {
    ClampFilter(PainterContext painterContext, SymbolOptions options) {
        super(painterContext, options);
    }

    @Override
    public Strokes transform(Stroke seg) {
        Color color;
        if (this.styleSchema.isInverted()) {
            color = defaultFor(seg.getColor());
        } else {
            color = seg.getColor();
        }
        return Strokes.of(new Stroke[]{seg.withColor(color)});
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        if ((isDarkColor(line.getPaint())) || (isWhiteColor(line.getPaint()))) {
            return line.setPaint((this.styleSchema.isInverted() ? Color.BLACK : Color.WHITE));
        }
        return line;
    }

    @Override
    public Paint mapColor(Paint color) {
        if ((isDarkColor(color)) || (isWhiteColor(color))) {
            return this.styleSchema.isInverted() ? Color.BLACK : Color.WHITE;
        }
        return color;
    }
}
