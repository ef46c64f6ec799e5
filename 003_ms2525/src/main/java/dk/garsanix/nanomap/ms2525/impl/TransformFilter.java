package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.graphics.Color;
import dk.garsanix.nanomap.graphics.Paint;
import dk.garsanix.nanomap.graphics.PainterContext;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.graphics.Stroke;
import dk.garsanix.nanomap.graphics.Strokes;

public class TransformFilter extends SymbolStyler {

    TransformFilter(PainterContext painterContext, SymbolOptions options, boolean useColors) {
        super(painterContext, options);
    }

    @Override
    public Strokes transform(Stroke seg) {
        Stroke newSeg = seg.withColor(resolveMeasure(seg.getColor()));
        return Strokes.of(new Stroke[]{newSeg});
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        line = line.setFill(line.getFill().setColor(resolveMeasure(line.getFill().getColor())));
        Color fillColor = isFillColor((Paint) line.getPaint());
        return line.setPaint(fillColor);
    }

    @Override
    public Paint mapColor(Paint color) {
        return (color instanceof Color) ? resolveMeasure((Color) color) : null;
    }

    private Color isFillColor(Paint color) {
        return (color instanceof Color) ? resolveMeasure((Color) color) : null;
    }

    private Color resolveMeasure(Color color) {
        if ((isDarkColor(color)) || (isWhiteColor(color))) {
            return this.styleSchema.isInverted() ? defaultFor(color) : color;
        }
        return color;
    }
}
