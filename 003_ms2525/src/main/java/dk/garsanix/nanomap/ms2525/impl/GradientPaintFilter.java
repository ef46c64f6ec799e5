package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.ObjectFactory;
import dk.garsanix.nanomap.graphics.Color;
import dk.garsanix.nanomap.graphics.Paint;
import dk.garsanix.nanomap.graphics.PainterContext;
import dk.garsanix.nanomap.graphics.ShapeStyle;
import dk.garsanix.nanomap.graphics.Stroke;
import dk.garsanix.nanomap.graphics.Strokes;

class GradientPaintFilter extends SymbolStyler {

    private SymbolOptions context;

    GradientPaintFilter(PainterContext painterContext, SymbolOptions options) {
        super(painterContext, options);
        this.context = options;
    }

    @Override
    protected ShapeStyle transformRecord(ShapeStyle line) {
        return null;
    }

    @Override
    public Strokes transform(Stroke seg) {
        return null;
    }

    public Paint mapColor(Paint colour) {
        if ((isWhiteColor(colour)) || (isDarkColor(colour))) {
            return getDefaultColor();
        }

        final Color base = this.styleSchema.colorFor(this.context.getSymbolCode());
        TextStyle ts = this.context.isMirrored() ? TextStyle.NONE : this.context.getTextStyle();
        switch (ts) {
            case TRANSPARENT:
                return null;
            case GRADIENT:
                if (this.styleSchema.isInverted()) {
                    return ObjectFactory
                            .getInstance()
                            .createGradient(150.0F, 150.0F, 450.0F, 450.0F, new float[]{0.0F, 1.0F}, new Color[]{base, Color.WHITE}, false);
                }
                return ObjectFactory
                        .getInstance()
                        .createGradient(50.0F, 50.0F, 250.0F, 250.0F, new float[]{0.0F, 1.0F}, new Color[]{Color.BLACK, base}, false);
        }

        return base;
    }
}
