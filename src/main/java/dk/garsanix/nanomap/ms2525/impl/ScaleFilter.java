/*
 * A symbol styler that swaps white for a fallback colour and widens thin strokes to a minimum
 * width. Records get the fallback on both fill and paint whenever those are set.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;

public class ScaleFilter extends SymbolStyler {
    private Color2 fallback;
    private double scale;

    ScaleFilter(Renderer painterContext, SymbolOptions options, Color2 fallback, double scale, boolean enabled) {
        super(painterContext, options, enabled);
        this.fallback = fallback;
        this.scale = scale;
    }

    public Strokes transform(Stroke2 seg) {
        // Strokes without a colour produce null instead of a stroke list.
        if (seg.getColor() == null) {
            return null;
        }
        Color2 newColor = Color2.WHITE.equals(seg.getColor()) ? this.fallback : seg.getColor();
        Stroke2 newSeg = seg.withColor(newColor);
        double mapScale = Math.abs(Affiliation.getTransform().getScale());
        // The floor is scale divided by the absolute map scale: scale 2 at map scale 4 gives at
        // least 0.5. Wider strokes are kept as they are, and thinner ones are raised to the floor.
        newSeg = newSeg.withWidth(Math.max(this.scale / mapScale, newSeg.getWidth()));
        return Strokes.of(new Stroke2[]{newSeg});
    }

    @Override
    public Tag mapColor(Tag color) {
        if (Color2.WHITE.equals(color)) {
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
