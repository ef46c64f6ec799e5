/*
 * Runnable behind FrameModel.createRenderer that copies tile files into a destination folder. It
 * drains an iterator of frames already preselected by grid cell, keeps those whose bounds
 * intersect the query, and copies each one's file under its fileName into destFolder. The first
 * IOException ends the loop by rethrowing it wrapped in a RuntimeException, so frames after it are
 * not copied.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.tile.TileSet;
import dk.garsanix.nanomap.util.FileIo;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

class FrameCopyTask implements Runnable {
    /**
     * Raw iterator: every element is cast to Tile, so it must yield only Tile objects.
     */
    final Iterator frameIterator;

    final TileSet query;

    final File destFolder;

    final FrameModel frameModel;
    
    FrameCopyTask(FrameModel frameModel,Iterator frameIterator,TileSet query,File destFolder) {
        this.frameModel = frameModel;
        this.frameIterator = frameIterator;
        this.query = query;
        this.destFolder = destFolder;
    }

    @Override
    public void run() {
        while (frameIterator.hasNext()) try {
            Tile frame = (Tile) frameIterator.next();
            // Frames that fail this test are skipped silently, with no error.
            if (query.intersects(frame.getBounds()))
                FileIo.copyFile(frame.getFile(),
                         FileUtils.resolve(destFolder,frame.fileName()));
        } catch (IOException ioe) {
            throw new RuntimeException(errorMessage,ioe);
        }
    }

    private static final String errorMessage = unmask("");

    /** removes the XOR mask (five-value repeating key) from the stored string */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 84; break;
                case 1: key = 23; break;
                case 2: key = 32; break;
                case 3: key = 61; break;
                default: key = 87; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
       
}
