package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.ms2525.SymbolLibrary;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The delta-modifier drawings of the symbol library, by name (the file name without its extension).
 */
public class SymbolImageIndex {

	private static SymbolImageIndex instance;

	/** the library folder indexed */
	private final File folder;

	private final Map<String, File> images = new HashMap<String, File>();

	private SymbolImageIndex(File folder) {
		this.folder = folder;
		if (folder != null) {
			FileUtils.walkFiles(folder, Integer.MAX_VALUE, new ItemConsumer<File>() {
				public void accept(File file) {
					images.put(FileUtils.baseName(file), file);
				}
			});
		}
	}

	/** @return the index of the current library folder */
	public static synchronized SymbolImageIndex getInstance() {
		File folder = SymbolLibrary.getFolder();
		if (instance == null || instance.folder != folder) {
			instance = new SymbolImageIndex(folder);
		}
		return instance;
	}

	public Map<String, File> getImages() {
		return images;
	}

	/**
	 * @param affiliation a 2525B identity letter
	 * @return the letter of its frame: F friend, H hostile, N neutral, U unknown
	 */
	public static String getAffiliationSuffix(char affiliation) {
		switch (affiliation) {
			case 'F':
			case 'A':
			case 'D':
			case 'M':
				return "F";
			case 'H':
			case 'S':
			case 'J':
			case 'K':
				return "H";
			case 'N':
			case 'L':
				return "N";
			default:
				return "U";
		}
	}
}
