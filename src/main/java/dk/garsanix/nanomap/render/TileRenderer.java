/*
 * Renders a tile source to an encoded image for TileCache2.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.error.EncodedImage;

public interface TileRenderer {

    EncodedImage render(TileSource tile);

}
