package dk.garsanix.nanomap.source;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.raster.RasterImage;

import java.io.File;
import java.nio.file.Files;

/**
 * Opens the files of a raster layer as overlay items.
 */
public class MapSources {

    /**
     * @return the item holding the picture in the file, not yet placed on the map; null when the file holds no picture
     */
    public static RasterImage open(File file) {
        try {
            if (!file.isFile() || ImageFormat.detect(Files.readAllBytes(file.toPath())) == null) {
                return null;
            }
            Bitmap bitmap = Scheduler.getGraphicsFactory().readFile(file);
            return bitmap != null ? new RasterImage(file, bitmap, null) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
