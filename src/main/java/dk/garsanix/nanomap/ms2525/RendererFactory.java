package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.graphics.Graphic;

/**
 * Renders a symbol in a style schema at a size.
 */
interface RendererFactory {

  Graphic create(MS2525SymbolCode symbolCode, MS2525StyleSchema schema, int size, boolean alternate);
}
