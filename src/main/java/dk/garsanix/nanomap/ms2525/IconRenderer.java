package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.graphics.Graphic;
import dk.garsanix.nanomap.ms2525.impl.SymbolOptions;

/**
 * Renders icons with the standard symbol options: the alternate form is the full graphic, the other the base
 * graphic (as {@link SymbolImageService} renders its alternate and normal images).
 */
class IconRenderer implements RendererFactory {

  @Override
  public Graphic create(MS2525SymbolCode symbolCode, MS2525StyleSchema schema, int size, boolean alternate) {
    SymbolOptions options = SymbolOptions.create(symbolCode, null);
    options.setStyleSchema(schema);
    options.setSize(size);
    return alternate ? options.createGraphic() : options.createBaseGraphic();
  }
}
