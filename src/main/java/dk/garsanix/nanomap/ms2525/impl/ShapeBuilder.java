/*
 * Gathers non-null drawings in insertion order. It then either renders each one with a styler or
 * merges their bounds through one shared TransformStack into a single rectangle.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.scene.TransformStack;
import dk.garsanix.nanomap.scene.DocumentRoot;
import dk.garsanix.nanomap.scene.ShapeStyler;
import dk.garsanix.nanomap.geom.Rect;

import java.util.ArrayList;
import java.util.List;

public class ShapeBuilder
{
    private List<DocumentRoot> geometries = new ArrayList<DocumentRoot>();

    ShapeBuilder()
    {
    }

    Rect computeBounds()
    {
        // With SymbolStyler.guard set, this loop and the one in apply stop after the first
        // drawing.
        boolean guard = SymbolStyler.guard;
        TransformStack traverser = new TransformStack();
        for (DocumentRoot geometry : this.geometries) {
            geometry.collectBounds(traverser);
            if (guard)
                break;
        }
        return traverser.getBounds();
    }

    public ShapeBuilder add(DocumentRoot drawing)
    {
        // Null drawings are dropped, and add returns this so calls can be chained.
        if (drawing != null) {
            this.geometries.add(drawing);
        }

        return this;
    }

    public void apply(ShapeStyler painter)
    {
        boolean guard = SymbolStyler.guard;
        for (DocumentRoot geometry : this.geometries) {
            geometry.render(painter);
            if (guard)
                break;
        }
    }
}
