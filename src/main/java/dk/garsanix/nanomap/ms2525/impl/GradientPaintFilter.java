/*
 * A symbol styler whose colour mapping sends white and dark tags to the default colour. Every
 * other tag is painted from the schema colour of the context's symbol code, as a two-stop gradient
 * when the text style asks for one.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;

class GradientPaintFilter extends SymbolStyler {

    private SymbolOptions context;

    GradientPaintFilter(Renderer painterContext, SymbolOptions options) {
        super(painterContext, options);
        this.context = options;
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        return null;
    }

    @Override
    public Strokes transform(Stroke2 seg) {
        return null;
    }

    public Tag mapColor(Tag colour) {
        if ((isWhiteColor(colour)) || (isDarkColor(colour))) {
            return getDefaultColor();
        }

        final Color2 base = this.styleSchema.getColor(this.context.getSymbolCode());
        // Mirrored symbols are forced to NONE, which falls through the switch to the flat base
        // colour.
        TextStyle ts = this.context.isMirrored() ? TextStyle.NONE : this.context.getTextStyle();
        switch (ts) {
            case TRANSPARENT:
                return null;
            case GRADIENT:
                // Inverted schemas fade from the base colour at (150,150) to white at (450,450);
                // otherwise the fade runs from black at (50,50) to the base colour at (250,250),
                // with stops at 0 and 1.
                if (this.styleSchema.isInverted()) {
                    return Scheduler
                            .getInstance()
                            .createGradient(150.0F, 150.0F, 450.0F, 450.0F, new float[]{0.0F, 1.0F}, new Color2[]{base, Color2.WHITE}, false);
                }
                return Scheduler
                        .getInstance()
                        .createGradient(50.0F, 50.0F, 250.0F, 250.0F, new float[]{0.0F, 1.0F}, new Color2[]{Color2.BLACK, base}, false);
        }

        return base;
    }
}
