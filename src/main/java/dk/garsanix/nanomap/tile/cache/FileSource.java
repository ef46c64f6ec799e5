/*
 * Lazily opens and caches one TileCache per layer name, using the name's position in the layer
 * list to pick its file, datum and charset from the parallel arrays. getLayer checks the cache,
 * resolves relative files against the directory and opens them through MapLoader, keeping only
 * successful loads; releaseAll disposes and forgets them. The public methods synchronize on the
 * instance, which guards the shared map.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.vector.layer.AbstractLayerCatalog;
import dk.garsanix.nanomap.vector.layer.FeatureLayer;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the raw shape files for a catalog.
 */
public class FileSource extends AbstractLayerCatalog {
  private static final Log log = Scheduler.logFor(FileSource.class);

  private File directory;
  private String[] fileNames;
  private DatumId[] projections;
  private Charset[] charsets;

  /**
   * Maps each layer name to its index in the parallel arrays; a duplicate name keeps the later
   * index.
   */
  private Map<String , Integer> indexByName = new HashMap<String , Integer>();

  /**
   * A simple cache for referencing map indexes by map name.
   */
  private Map<String , TileCache> loadedFiles = new HashMap<String , TileCache>();


  private static final String[] messages = {"",  //0
                                            ""   //1

  };

  public FileSource(File directory,
                    String cacheName,
                    String[] fileNames,
                    DatumId[] projections,
                    Charset[] charsets,
                    List<String> layerNames) {
    super(cacheName, layerNames);
    this.directory = directory;
    this.fileNames = fileNames;
    this.projections = projections;
    this.charsets = charsets;
    //cache the name indexes
    for (int i = 0; i < layerNames.size(); i++) {
      indexByName.put(layerNames.get(i), i);
    }
  }

  /**
   * Loads all available layers
   */
  public synchronized void loadAll() {
    for (String layerName : getNames()) {
      // Called only to load and cache each layer as a side effect.
      getLayer(layerName);
    }
  }

  /**
   * Releases all loaded layers
   */
  public synchronized void releaseAll() {
    for (TileCache cache : loadedFiles.values()) {
      cache.dispose();
    }
    // Clearing makes the next getLayer reopen layers rather than return disposed caches.
    loadedFiles.clear();
  }

  /**
   * @inheritDoc
   */
  @Override
  public synchronized FeatureLayer getLayer(String layerName) {
    TileCache cache = loadedFiles.get(layerName);
    if (cache == null) {
      //loading the layer
      Integer layerFileIndex = indexByName.get(layerName);
      // An unknown name returns null without touching the cache.
      if (layerFileIndex != null) {
        File file = FileUtils.toFile(fileNames[layerFileIndex]);
        cache = loadEntry(layerName, file, projections[layerFileIndex], charsets[layerFileIndex]);
        // A failed load is not cached, so a later call retries it.
        if (cache != null) {
          loadedFiles.put(layerName, cache);
        }
      }
    }
    return cache;
  }

  private TileCache loadEntry(String layerName, File file, DatumId datumId, Charset charset) {
    TileCache layer = null;
    try {
      String layerFilePath;
      // Absolute paths are used as given, and relative ones resolve against the catalog directory.
      if (file.isAbsolute()) {
        layerFilePath = file.getAbsolutePath();
      } else {
        layerFilePath = FileUtils.resolve(directory, file.getPath()).getAbsolutePath();
      }
      layer = MapLoader.open(layerName, directory, layerFilePath, datumId, charset);
    } catch (Exception e) {
      log.warning(messages[1] + file.getAbsolutePath() + messages[0] + e.getMessage(), e);
    }
    return layer;
  }

}
