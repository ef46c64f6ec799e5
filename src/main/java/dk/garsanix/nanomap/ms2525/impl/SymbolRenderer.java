package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.graphics.Graphic;

/**
 * Renders a symbol for the given options.
 */
interface SymbolRenderer {

	Graphic render(SymbolOptions options);
}
