package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.ObjectFactory;
import dk.garsanix.nanomap.graphics.Bitmap;
import dk.garsanix.nanomap.graphics.Bounds;
import dk.garsanix.nanomap.graphics.Graphic;
import dk.garsanix.nanomap.graphics.ImageEffect;
import dk.garsanix.nanomap.graphics.ImageGraphic;
import dk.garsanix.nanomap.graphics.Point2;
import dk.garsanix.nanomap.imaging.ImageConverter;
import dk.garsanix.nanomap.ms2525.RenderSettings;
import dk.garsanix.nanomap.ms2525.Rule;

public class MapTileFactory implements GraphicProvider {

    private Rule provider;

    MapTileFactory(Rule provider) {
        this.provider = provider;
    }

    @Override
    public Graphic createTile(SymbolOptions context) {
        boolean resolveOverlap = SymbolStyler.resolveOverlap;
        int size = context.getSize();
        Bitmap img = context.styleSchema.isInverted() ? this.provider.renderInverted(size, size) : this.provider.render(size, size);
        int width = img.getWidth();
        int height = img.getHeight();
        Point2 point = new Point2(width / 2.0D, height / 2.0D);
        if (context.isEnabled()) {
            ImageEffect effect = ObjectFactory.getInstance().createEffect((int) (Math.max(width, height) * 0.05D));
            img = effect.apply(img);

            point = point.translate(effect.getOffsetX(), effect.getOffsetY());
            if (resolveOverlap) {
                img = ImageConverter.convert(img);
            }
        } else {
            img = ImageConverter.convert(img);
        }

        ImageGraphic graphic = new ImageGraphic(img, new Bounds(-point.getX(), -point.getY(), width, height), point);
        // Flip the shared flag when the render settings ask for it.
        if (RenderSettings.flipOverlap) {
            SymbolStyler.resolveOverlap = !resolveOverlap;
        }
        return graphic;
    }
}
