/*
 * A symbol styler that draws only strokes wider than 1, repainting them black on an inverted
 * schema and white otherwise. A shadow is added for wide lines when the flag is on. Tags and
 * record colours go through mapColorOrDefault.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;

public class ThresholdFilter extends SymbolStyler {

    private boolean enabled;

    public ThresholdFilter(Renderer painterContext, SymbolOptions options, boolean enabled) {
        super(painterContext, options);
        this.enabled = enabled;
    }

    @Override
    public Strokes transform(Stroke2 seg) {
        // A width of 1 or less yields null, and so does NaN, because the negated comparison is
        // true for both.
        if (!(seg.getWidth() > 1.0D)) {
            return null;
        }

        Color2 newColor = this.styleSchema.isInverted() ? Color2.BLACK : Color2.WHITE;
        Stroke2 newSeg = seg.withColor(newColor);
        if ((this.enabled) && (isWideLine(newSeg))) {
            return withShadow(newSeg);
        }
        return Strokes.of(new Stroke2[]{newSeg});
    }

    @Override
    public Tag mapColor(Tag color) {
        return (color instanceof Color2) ? mapColorOrDefault((Color2) color) : null;
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        line.setFill(line.getFill().setColor(mapColorOrDefault(line.getFill().getColor())));
        line.setPaint(mapColor(line.getPaint()));
        return line;
    }
}
