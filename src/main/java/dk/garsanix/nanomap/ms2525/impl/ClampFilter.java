/*
 * A symbol styler that collapses dark and white colours to one contrast colour for records and
 * tags: black when the style schema is inverted and white otherwise. Strokes keep their own colour
 * unless the schema is inverted, in which case defaultFor picks the colour from the stroke's
 * current one.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;

class ClampFilter extends SymbolStyler {
    ClampFilter(Renderer painterContext, SymbolOptions options) {
        super(painterContext, options);
    }

    @Override
    public Strokes transform(Stroke2 seg) {
        Color2 color;
        if (this.styleSchema.isInverted()) {
            color = defaultFor(seg.getColor());
        } else {
            color = seg.getColor();
        }
        // Each stroke yields exactly one output stroke, and only its colour changes.
        return Strokes.of(new Stroke2[]{seg.withColor(color)});
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        if ((isDarkColor(line.getPaint())) || (isWhiteColor(line.getPaint()))) {
            return line.setPaint((this.styleSchema.isInverted() ? Color2.BLACK : Color2.WHITE));
        }
        return line;
    }

    @Override
    public Tag mapColor(Tag color) {
        if ((isDarkColor(color)) || (isWhiteColor(color))) {
            return this.styleSchema.isInverted() ? Color2.BLACK : Color2.WHITE;
        }
        return color;
    }
}
