package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Align;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.FontSpec;
import dk.garsanix.nanomap.geom.LineCap;
import dk.garsanix.nanomap.geom.LineJoin;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Tag;

/**
 * Collects the style properties of a node and builds its computed style. The paint fills the node
 * (black by default); the stroke outlines it (no colour, so no outline, by default).
 */
class StyleBuilder {

    private LineCap cap = LineCap.BUTT;
    private LineJoin join = LineJoin.MITER;
    private float miterLimit = 4;
    private float width = 1;
    private Color2 strokeColor;
    private int strokeAlpha = 255;
    private Tag paint = Color2.black;
    private int opacity = 255;
    private PathBuilder clip;
    private String fontFamily;
    private float fontSize = 12;
    private boolean bold;
    private boolean visible = true;
    private Align align = Align.LEFT;

    void setCap(LineCap cap) {
        this.cap = cap;
    }

    void setJoin(LineJoin join) {
        this.join = join;
    }

    void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    void setWidth(float width) {
        this.width = width;
    }

    /** Sets the fill paint; null leaves no fill. */
    void setPaint(Tag paint) {
        this.paint = paint;
    }

    /** Sets the outline colour. */
    void setRgb(int r, int g, int b) {
        this.strokeColor = Color2.fromRgb(r, g, b);
    }

    /** Removes the outline. */
    void clearColor() {
        this.strokeColor = null;
    }

    /** Sets the opacity of the outline, 0..255. */
    void setAlpha(int alpha) {
        this.strokeAlpha = alpha;
    }

    /** Sets the fill colour. */
    void setColor(Color2 color) {
        this.paint = color;
    }

    /** Removes the fill. */
    void clearPaint() {
        this.paint = null;
    }

    /** Sets the opacity of the fill colour, 0..255. */
    void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /** Fills with the given paint (a gradient). */
    void setPath(Tag paint) {
        this.paint = paint;
    }

    /** Clips to the rectangle. */
    void setClip(Rect clip) {
        this.clip = clip != null ? clip.toPath() : null;
    }

    void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    void setBold(boolean bold) {
        this.bold = bold;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    void setAlign(Align align) {
        this.align = align;
    }

    StyleParser build() {
        Color2 outline = strokeColor != null && visible ? strokeColor.withAlpha(strokeColor.getAlpha() * strokeAlpha / 255) : null;
        Tag fill = paint instanceof Color2 ? ((Color2) paint).withAlpha(((Color2) paint).getAlpha() * opacity / 255) : paint;
        Stroke2 stroke = new Stroke2(outline, width, cap, join, miterLimit);
        FontSpec font = new FontSpec(fontFamily != null ? fontFamily : FontSpec.DEFAULT.family(), bold, false, Math.round(fontSize));
        return new StyleParser(stroke, visible ? fill : null, font, align, clip);
    }
}
