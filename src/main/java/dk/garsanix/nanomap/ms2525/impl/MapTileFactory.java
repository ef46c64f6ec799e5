/*
 * Renders a symbol as a bitmap graphic anchored at its centre. The Rule draws a square image at
 * the requested size, inverted when the schema is; the image is then optionally padded by a buffer
 * filter, converted, and wrapped in an ImageGraphic. Calls share SymbolStyler.resolveOverlap,
 * which each render may toggle, so one call's result can depend on earlier ones.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.graphics.Graphic;
import dk.garsanix.nanomap.geom.BitmapFilter;
import dk.garsanix.nanomap.graphics.ImageGraphic;
import dk.garsanix.nanomap.geom.Vec2;
import dk.garsanix.nanomap.imaging.ImageConverter;
import dk.garsanix.nanomap.ms2525.RenderSettings;
import dk.garsanix.nanomap.ms2525.Rule;

public class MapTileFactory implements SymbolRenderer {

    private Rule provider;

    MapTileFactory(Rule provider) {
        this.provider = provider;
    }

    @Override
    public Graphic render(SymbolOptions context) {
        // Read once up front, so the toggle at the end affects only later calls.
        boolean resolveOverlap = SymbolStyler.resolveOverlap;
        int size = context.getSize();
        Bitmap img = context.styleSchema.isInverted() ? this.provider.renderInverted(size, size) : this.provider.render(size, size);
        int width = img.getWidth();
        int height = img.getHeight();
        Vec2 point = new Vec2(width / 2.0D, height / 2.0D);
        if (context.isEnabled()) {
            // The buffer is 5% of the larger side, truncated: a 100x60 image gets a buffer of 5.
            // The anchor then shifts by the filter's offsets.
            BitmapFilter effect = Scheduler.getInstance().createBuffer((int) (Math.max(width, height) * 0.05D));
            img = effect.apply(img);

            point = point.translate(effect.getOffsetX(), effect.getOffsetY());
            if (resolveOverlap) {
                img = ImageConverter.convert(img);
            }
        } else {
            img = ImageConverter.convert(img);
        }

        ImageGraphic graphic = new ImageGraphic(img, new Rect(-point.getX(), -point.getY(), img.getWidth(), img.getHeight()), point);
        // Flip the shared flag when the render settings ask for it.
        if (RenderSettings.flipOverlap) {
            SymbolStyler.resolveOverlap = !resolveOverlap;
        }
        return graphic;
    }
}
