/*
 * Turns each Tile into one JsonSettings section and appends it to a caller-owned list, which
 * FrameModel.serializeFrames wraps into the cached model file. A section holds the column and row
 * counts, the lower-left corner (min X, min Y) of the tile's bounds, the tile file's path relative
 * to the root folder, and a pair of zero shorts. FrameModel.frameFromConfig later reads size,
 * origin and path back in the same value order to rebuild the Tile.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.util.JsonSettings;

import java.io.File;
import java.util.List;

final class FrameJsonWriter implements ItemConsumer<Tile> {
    final File rootFolder;
    final List framesJSON;

    FrameJsonWriter(File rootFolder,List framesJSON) {
        this.rootFolder = rootFolder;
        this.framesJSON = framesJSON;
    }

    @Override
    public void accept(Tile frame) {
        // A fresh section per frame, so the list order follows the order in which forEachFrame
        // visits the grid.
        JsonSettings config = new JsonSettings();
        config.putInts(strings[2],frame.getColumns(),frame.getRows());
        BoundingBox b = frame.getBounds();
        config.putDoubleList(strings[0],b.getMinX(),b.getMinY());
        // The path is stored relative to rootFolder because frameFromConfig resolves it against
        // the source folder again when loading.
        config.putString(strings[1],FileUtils.relativePath(rootFolder,frame.getFile()));
        config.putShorts(strings[3],new short[] {0,0});
        framesJSON.add(config);
    }
    

    private static final String[] strings = unmask("", "", "", "");

    /** removes the XOR mask (five-value repeating key) from the stored strings */
    private static String[] unmask(String... masked) {
        String[] result = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0: key = 116; break;
                    case 1: key = 25; break;
                    case 2: key = 43; break;
                    case 3: key = 125; break;
                    default: key = 47; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            result[n] = new String(chars).intern();
        }
        return result;
    }
}
