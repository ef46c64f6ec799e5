package dk.garsanix.nanomap.scene;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;
import dk.garsanix.nanomap.geom.Tag;
import dk.garsanix.nanomap.graphics.ShapeStyle;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Draws a scene document on a canvas, passing each stroke through {@link #transform(Stroke2)} and each fill through
 * {@link #mapColor(Tag)} and {@link #transformRecord(ShapeStyle)}; subclasses restyle by overriding these.
 */
public abstract class ShapeStyler implements Renderer {

    private final dk.garsanix.nanomap.geom.Renderer target;
    private final boolean includeLabels;
    /** whether each open group set a clip */
    private final Deque<Boolean> clipped = new ArrayDeque<>();

    protected ShapeStyler(dk.garsanix.nanomap.geom.Renderer target, boolean includeLabels) {
        this.target = target;
        this.includeLabels = includeLabels;
    }

    /** @return the strokes to draw for the stroke */
    public Strokes transform(Stroke2 stroke) {
        return Strokes.of(stroke);
    }

    /** @return the paint to fill with for the paint */
    public Tag mapColor(Tag paint) {
        return paint;
    }

    /** @return the paint and fill to fill with for the given ones */
    protected ShapeStyle transformRecord(ShapeStyle record) {
        return record;
    }

    @Override
    public void applyTransform(Affine transform) {
        target.draw(transform != null ? transform : Affine.IDENTITY);
    }

    @Override
    public void setClip(PathBuilder clip) {
        if (clip != null)
            target.setStyle(clip);
        clipped.push(clip != null);
    }

    @Override
    public void drawFill(Tag paint, PathBuilder path) {
        if (paint == null || path == null)
            return;
        ShapeStyle record = transformRecord(new ShapeStyle(mapColor(paint),
                new ShapeStyle.Fill(paint instanceof Color2 ? (Color2) paint : null)));
        if (record != null && record.getPaint() != null)
            target.drawLayer(record.getPaint(), path);
    }

    @Override
    public void drawStroke(Stroke2 stroke, PathBuilder path) {
        if (stroke == null || path == null)
            return;
        Strokes strokes = transform(stroke);
        if (strokes != null)
            target.drawShape(strokes, path);
    }

    @Override
    public void drawText(StyleParser style, String text, double x, double y) {
        if (includeLabels)
            target.drawText(style.toAppearance(), text, x, y);
    }

    @Override
    public boolean hasFill() {
        return true;
    }

    @Override
    public boolean hasStroke() {
        return true;
    }

    @Override
    public void endContent() {
        if (!clipped.isEmpty() && clipped.pop())
            target.end();
    }

    @Override
    public void endGroup() {
        target.begin();
    }
}
