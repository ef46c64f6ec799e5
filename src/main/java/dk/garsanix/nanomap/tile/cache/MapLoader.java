package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.query.record.MetadataReader;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Builds the index files used to select and display shape file data
 *
 */
public class MapLoader {
    private static final Log log = Scheduler.logFor(MapLoader.class);

    private static final String[] labels = {"",   //0
                                            "",   //1
                                            "",   //2
                                            "",   //3
                                            "",   //4
                                            "",   //5
                                            "",   //6
                                            "",   //7
                                            "",   //8
                                            "",   //9
                                            "",   //10
                                            "",   //11
                                            "",   //12
                                            "",   //13
                                            ""    //14
    };

    /**
     * Helper method to delete the index files
     * @param indexDirectory  this is the directory where all index files are stored
     */
    public static void deleteCache(File indexDirectory) {
        File cacheDirectory = FileUtils.resolve(indexDirectory, labels[0]);
        FileUtils.deleteRecursively(cacheDirectory);
    }

    /**
     * Called before we attempt to query a particular map. Builds the index if it cannot be loaded.
     * @param layerName - layerName of the map
     * @param indexDirectory where all the index files are stored
     * @param shapeFilePath the absolute file path to the shape file
     * @param datumId - the datum id that is relevant for this map
     * @return the loaded index, or null if it could not be loaded after building it
     */
    public static TileCache open(String layerName, File indexDirectory, String shapeFilePath, DatumId datumId, Charset charset) throws IOException {
        File shapeFile = new File(shapeFilePath);
        TileCache index = TileCache.load(layerName, datumId, charset, shapeFile, indexDirectory);
        if (index == null) {
            build(indexDirectory, shapeFilePath, datumId, charset);
            index = TileCache.load(layerName, datumId, charset, shapeFile, indexDirectory);
        }
        return index;
    }

    /**
     * Creates the buffer and index files for the shape file
     */
    private static void build(File indexDirectory, String shapeFilePath, DatumId datumId, Charset charset) throws IOException {
        File shapeFile = new File(shapeFilePath);

        //names of the different index files
        String baseName = FileUtils.baseName(shapeFile) + Integer.toHexString(shapeFile.getAbsolutePath().hashCode());
        File cacheDir = FileUtils.resolve(indexDirectory, labels[2]);

        File gridFile = FileUtils.resolve(cacheDir, baseName + labels[11]);
        File ndxFile = FileUtils.resolve(cacheDir, baseName + labels[5]);
        File recordFile = FileUtils.resolve(cacheDir, baseName + labels[12]);

        //ensure the cache directory exists
        cacheDir.mkdirs();

        //ensure the index files do not exist
        gridFile.delete();
        ndxFile.delete();
        recordFile.delete();

        //read the meta-data for the shape file
        File metadataFile = new File(shapeFilePath.substring(0, shapeFilePath.lastIndexOf(labels[6])) + labels[13]);
        Record record;
        try {
            long start = System.currentTimeMillis();
            record = IndexFile.openIndex(metadataFile.getAbsolutePath(), charset);
            log.info(labels[7] + metadataFile.getAbsolutePath() + labels[10] + (System.currentTimeMillis() - start) + labels[3]);
        } catch (IOException e) {
            log.severe(labels[1] + metadataFile.getAbsoluteFile() + labels[14] + e.getMessage());
            record = new Record();
        }

        long start = System.currentTimeMillis();
        GridBuilder.build(cacheDir, shapeFilePath, gridFile, ndxFile, record);
        log.info(labels[8] + shapeFile.getAbsolutePath() + labels[4] + (System.currentTimeMillis() - start) + labels[9]);
        //store the record meta-data next to the index
        MetadataReader.of(record).save(recordFile);
        System.gc();
    }

}
