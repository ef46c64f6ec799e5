package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.graphics.Graphic;
import dk.garsanix.nanomap.ms2525.impl.SymbolOptions;

/**
 * Renders icons with the standard symbol options: the alternate form is the selected (outlined) one.
 */
class IconRenderer implements RendererFactory {

  @Override
  public Graphic create(MS2525SymbolCode symbolCode, MS2525StyleSchema schema, int size, boolean alternate) {
    SymbolOptions options = SymbolOptions.create(symbolCode, null);
    options.setStyleSchema(schema);
    options.setSize(size);
    options.setOutlined(alternate);
    return options.createGraphic();
  }
}
