package dk.garsanix.nanomap.raster;

import java.io.File;

import org.gdal.gdal.Dataset;

import dk.garsanix.nanomap.Scheduler;

/**
 * Class for lazily opening and holding a GDAL dataset.
 * 
 */
class LazyDataset {
	
	private final File file;
	private Dataset dataset;
	private boolean failed;

	LazyDataset(File file) {
		this.file = file;
	}
	
	/**
	 * Runs a function on the dataset. Opens the dataset if not already open.
	 * @param dsFunction the function to run on the dataset
	 * @return the result, or null if the dataset failed
	 */
	synchronized <T> T withDataset(DatasetFunction<T> dsFunction) {
		
		if (failed) {
			return null;
		}
		try {
			if (dataset == null) {
				dataset = BandBuffers.openDataset(file, false);
			}
			return dsFunction.apply(dataset);
		}
		catch(Throwable e) {
			Scheduler.getLogger().error(strings[0] + e.getMessage() + strings[1] + file.getAbsolutePath() + "");
			failed = true;
			return null;
		}
	}
	
	/**
	 * Closes the dataset.
	 */
	synchronized void close() {
		if (dataset != null) {
			dataset.delete();
			dataset = null;
		}
	}

	private static final String[] strings;
	static {
		String[] result0 = new String[2];
		String[] result1 = result0;
		int resultIdx1 = 0;
		String temp2 = "";
		int state3 = -1;
		outer: while(true) {
			int state31 = state3;
			char[] chars4 = temp2.toCharArray();
			int length5 = chars4.length;
			int idx6 = 0;
			int xorLen7 = length5;
			char[] xorChars8 = chars4;
			// strings other than one char long are checked for completion before the first xor step
			boolean b10 = chars4.length != 1;
			while(true) {
				if (! b10) {
					char[] chars11 = xorChars8;
					char[] chars12 = chars11;
					int idx13 = idx6;
					do {
						char char14 = chars12[idx13];
						char char15 = 0;
						switch (idx6 % 5) {
							case 0: char15 = (char)84; break;
							case 1: char15 = (char)10; break;
							case 2: char15 = (char)37; break;
							case 3: char15 = (char)112; break;
							default: char15 = (char)107; break;
						}
						char14 = (char)(char14 ^ char15);
						chars12[idx13] = char14;
						idx6++;
					} while((xorLen7) == 0);
					b10 = true;
					continue;
				}
				if ((xorLen7) <= idx6) {
					String s16 = new String(xorChars8);
					String s17 = s16.intern();
					int i18 = (xorLen7);
					switch (state31) {
						case 0: {
							result1[resultIdx1] = s17;
							break outer;
						}
						default: {
							result1[resultIdx1] = s17;
							result1 = result0;
							resultIdx1 = 1;
							temp2 = "";
							state3 = 0;
							continue outer;
						}
					}
				}
				b10 = false;
			}
		}
		strings = result0;
	}

}
