package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.graphics.Color;
import dk.garsanix.nanomap.graphics.Paint;
import dk.garsanix.nanomap.graphics.PainterContext;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.graphics.Stroke;
import dk.garsanix.nanomap.graphics.Strokes;

public class ScaleFilter extends SymbolStyler {
    private Color fallback;
    private double scale;

    ScaleFilter(PainterContext painterContext, SymbolOptions options, Color fallback, double scale, boolean enabled) {
        super(painterContext, options, enabled);
        this.fallback = fallback;
        this.scale = scale;
    }

    public Strokes transform(Stroke seg) {
        if (seg.getColor() == null) {
            return null;
        }
        Color newColor = Color.WHITE.equals(seg.getColor()) ? this.fallback : seg.getColor();
        Stroke newSeg = seg.withColor(newColor);
        double mapScale = Math.abs(Affiliation.getTransform().getScale());
        newSeg = newSeg.withWidth(Math.max(this.scale / mapScale, newSeg.getWidth()));
        return Strokes.of(new Stroke[]{newSeg});
    }

    @Override
    public Paint mapColor(Paint color) {
        if (Color.WHITE.equals(color)) {
            return this.fallback;
        }
        return color;
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        if (line.getFill().getColor() != null) {
            line = line.setFill(line.getFill().setColor(this.fallback));
        }
        if (line.getPaint() != null) {
            line = line.setPaint(this.fallback);
        }
        return line;
    }
}
