/*
 * A symbol styler that leaves colours alone unless the schema is inverted. In that case, dark and
 * white colours on strokes, fills, paints and tags are replaced by defaultFor, and every path goes
 * through resolveColor.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;

public class TransformFilter extends SymbolStyler {

    TransformFilter(Renderer painterContext, SymbolOptions options, boolean useColors) {
        super(painterContext, options);
    }

    @Override
    public Strokes transform(Stroke2 seg) {
        Stroke2 newSeg = seg.withColor(resolveColor(seg.getColor()));
        return Strokes.of(new Stroke2[]{newSeg});
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        line = line.setFill(line.getFill().setColor(resolveColor(line.getFill().getColor())));
        Color2 paintColor = mapPaint(line.getPaint());
        return line.setPaint(paintColor);
    }

    @Override
    public Tag mapColor(Tag color) {
        // Tags that are not Color2 map to null, and so does a null tag, because instanceof fails
        // for it.
        return (color instanceof Color2) ? resolveColor((Color2) color) : null;
    }

    private Color2 mapPaint(Tag color) {
        return (color instanceof Color2) ? resolveColor((Color2) color) : null;
    }

    private Color2 resolveColor(Color2 color) {
        if ((isDarkColor(color)) || (isWhiteColor(color))) {
            // Without inversion the colour passes through unchanged, so the dark and white test
            // only matters when the schema is inverted.
            return this.styleSchema.isInverted() ? defaultFor(color) : color;
        }
        return color;
    }
}
