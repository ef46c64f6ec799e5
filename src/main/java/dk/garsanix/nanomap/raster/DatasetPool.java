package dk.garsanix.nanomap.raster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The datasets open at one time, one per file, each opened on first use.
 */
class DatasetPool {

    private static final DatasetPool instance = new DatasetPool();

    private final Map<File, LazyDataset> datasets = new HashMap<File, LazyDataset>();

    static DatasetPool getInstance() {
        return instance;
    }

    /**
     * Runs the function on the dataset of the file.
     *
     * @return its result, or null if the dataset failed
     */
    <T> T execute(File file, DatasetFunction<T> function) {
        LazyDataset dataset;
        synchronized (this) {
            dataset = datasets.get(file);
            if (dataset == null) {
                dataset = new LazyDataset(file);
                datasets.put(file, dataset);
            }
        }
        return dataset.withDataset(function);
    }

    /** Closes the dataset of the file. */
    void release(File file) {
        LazyDataset dataset;
        synchronized (this) {
            dataset = datasets.remove(file);
        }
        if (dataset != null) {
            dataset.close();
        }
    }

    /** Closes every dataset. */
    void clear() {
        List<File> files;
        synchronized (this) {
            files = new ArrayList<File>(datasets.keySet());
        }
        for (File file : files) {
            release(file);
        }
    }
}
