/*
 * Dataset function, usable with LazyDataset.withDataset, that collects a raster's files through
 * Rasters.collectFiles, passing the stored file, the open dataset and true.
 */
package dk.garsanix.nanomap.raster;

import java.io.File;
import java.util.List;

import org.gdal.gdal.Dataset;

class TileFileCollector implements DatasetFunction<List<File>> {
	final File file;
	final BandBuffers owner;
	
	TileFileCollector(BandBuffers owner, File file) {
		this.owner = owner;
		this.file = file;
	}
	
	@Override
	public List<File> apply(Dataset dataset) {
		return Rasters.collectFiles(file, dataset, true);
	}
}
