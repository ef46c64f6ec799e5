package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.drawing.BoundsCollector;
import dk.garsanix.nanomap.drawing.Drawing;
import dk.garsanix.nanomap.drawing.ShapeStyler;
import dk.garsanix.nanomap.render.Bounds;

import java.util.ArrayList;
import java.util.List;

public class ShapeBuilder
{
    private List<Drawing> geometries = new ArrayList<Drawing>();

    ShapeBuilder()
    {
    }

    Bounds build()
    {
        boolean guard = SymbolStyler.guard;
        BoundsCollector traverser = new BoundsCollector();
        for (Drawing geometry : this.geometries) {
            geometry.accept(traverser);
            if (guard)
                break;
        }
        return traverser.getBounds();
    }

    public ShapeBuilder add(Drawing drawing)
    {
        if (drawing != null) {
            this.geometries.add(drawing);
        }

        return this;
    }

    public void apply(ShapeStyler painter)
    {
        boolean guard = SymbolStyler.guard;
        for (Drawing geometry : this.geometries) {
            geometry.render(painter);
            if (guard)
                break;
        }
    }
}
