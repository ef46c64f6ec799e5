/*
 * A raster source for one file, opened through the elevation TileLoader. It reports the tile's
 * WGS84 bounds with the single-file list.
 */
package dk.garsanix.nanomap.raster;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import dk.garsanix.nanomap.elevation.Tile;
import dk.garsanix.nanomap.elevation.TileLoader;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.source.OpenOptions;
import dk.garsanix.nanomap.source.RasterDescriptor;
import dk.garsanix.nanomap.source.RasterSource;

public class RasterFileSource extends RasterSource {

    public RasterFileSource(File file) {
        super(Collections.singletonList(file));
    }

    @Override
    public RasterDescriptor openRaster(OpenOptions options) throws IOException {
        Tile tile = TileLoader.load(files.get(0));
        // A null tile means the file could not be loaded. The exception message is errorPrefix
        // followed by the file's absolute path.
        if (tile == null) {
            throw new IOException(errorPrefix + files.get(0).getAbsolutePath());
        }
        BoundingBox bounds = tile.getBoundsIn(ProjectionRegistry.wgs84);
        // The original singleton list is passed through as the descriptor's file list.
        return new RasterDescriptor(files, bounds);
    }

    private static final String errorPrefix;

    // decodes the string constant
    static {
        String token = "";
        char[] chars = token.toCharArray();
        // Each character is XORed with one of five keys chosen by index modulo 5, then interned
        // into errorPrefix.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 10;
                    break;
                case 1:
                    chars[i] ^= 96;
                    break;
                case 2:
                    chars[i] ^= 42;
                    break;
                case 3:
                    chars[i] ^= 117;
                    break;
                default:
                    chars[i] ^= 91;
                    break;
            }
        }
        token = new String(chars).intern();
        errorPrefix = token;
    }
}
