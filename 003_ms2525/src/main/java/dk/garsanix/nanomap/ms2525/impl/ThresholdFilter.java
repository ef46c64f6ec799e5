package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.graphics.Color;
import dk.garsanix.nanomap.graphics.Paint;
import dk.garsanix.nanomap.graphics.PainterContext;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.graphics.Stroke;
import dk.garsanix.nanomap.graphics.Strokes;

public class ThresholdFilter extends SymbolStyler {

    private boolean enabled;

    public ThresholdFilter(PainterContext painterContext, SymbolOptions options, boolean enabled) {
        super(painterContext, options);
        this.enabled = enabled;
    }

    @Override
    public Strokes transform(Stroke seg) {
        if (!(seg.getWidth() > 1.0D)) {
            return null;
        }

        Color newColor = this.styleSchema.isInverted() ? Color.BLACK : Color.WHITE;
        Stroke newSeg = seg.withColor(newColor);
        if ((this.enabled) && (isLongLine(newSeg))) {
            return withShadow(newSeg);
        }
        return Strokes.of(new Stroke[]{newSeg});
    }

    @Override
    public Paint mapColor(Paint color) {
        return (color instanceof Color) ? mapColorOrDefault((Color) color) : null;
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        line.setFill(line.getFill().setColor(mapColorOrDefault(line.getFill().getColor())));
        line.setPaint(mapColor((Paint) line.getPaint()));
        return line;
    }
}
