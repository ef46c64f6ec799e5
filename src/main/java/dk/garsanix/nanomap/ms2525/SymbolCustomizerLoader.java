/*
 * Builds a symbol customizer from JSON files. The run lists the matching files under the group
 * folder in sorted order and skips those lying directly in it. Each remaining file is parsed as an
 * array, and each entry holding the required key becomes a SymbolLabelSet tagged with its parent
 * folder path. readSymbolId picks each entry's identifier and also registers hierarchy aliases
 * through StyleCustomizerLoader.addHierarchyEntries. The sets go to a SymbolIndexBuilder, and any
 * IOException is logged and rethrown unchecked.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.JsonSettings;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SymbolCustomizerLoader {
	private static final String[] keys;
	static final Log log;
	
	/**
	 * Returns the empty string as the skip signal that load tests; otherwise returns the folder
	 * path that becomes the label set's parent path.
	 */
	private static String parentPathFor(String rootPath, File file) {
		String parentPath = FileUtils.getPath(file.getParentFile());
		
		try {
			// Files lying directly in the root folder are skipped
			if (parentPath.equals(rootPath)) {
				log.warn(keys[18]+file.getName()+keys[17]);
				return "";
			}
			return parentPath;
		} catch (RuntimeException e) {
			throw e;
		}
	}
	
	/**
	 * Starts from the entry's own identifier, or empty text. Inside the group section, each group
	 * holding one key either registers a hierarchy alias, when it also holds a second key, or
	 * replaces the identifier. Outside debug mode, the last replacing group wins.
	 */
	private static String readSymbolId(JsonSettings symbol) {
		boolean debug = MS2525SymbolCode.debug;
		String symbolId = symbol.getString(keys[8], "");
		if (symbol.contains(keys[5])) {
			String typeName = symbol.requireString(keys[0]);
			String style = symbol.getString(keys[7], null);
			JsonSettings[] groups = symbol.getSections(keys[3]);
			int count = groups.length;
			
			for(int index = 0; index < count; ++index) {
				JsonSettings group = groups[index];
				
				try {
					if (group.contains(keys[6])) {
						if (group.contains(keys[1])) {
							StyleCustomizerLoader.addHierarchyEntries(group.requireString(keys[4]), typeName, style, group.requireString(keys[9]));
							if (debug) {
								symbolId = group.requireString(keys[2]);
							}
						} else {
							symbolId = group.requireString(keys[2]);
						}
					}
				} catch (RuntimeException e) {
					throw e;
				}
				
				if (debug) {
					break;
				}
			}
		}
		
		return symbolId;
	}
	
	public static SymbolCustomizer load(String name, File group) {
		boolean debug = MS2525SymbolCode.debug;
		
		SymbolCustomizer symbols;
		SymbolIndexBuilder builder = new SymbolIndexBuilder();
		String rootPath = FileUtils.getPath(group);
		File xmlFile = FileUtils.resolve(group, keys[15]);
		FileUtils.prepare(xmlFile);
		
		try {
			List<File> files = FileUtils.listFiles(group, keys[16]);
			Collections.sort(files);
			Iterator iterator = files.iterator();
			
			while (iterator.hasNext()) {
				File file = (File)iterator.next();
				String parentPath = parentPathFor(rootPath, file);
				if (!parentPath.isEmpty()) {
					JsonSettings[] nodes;
					// The reader is closed even when parsing throws.
					try (FileReader reader = new FileReader(file)) {
						nodes = JsonSettings.parseArray(reader);
					}
					int count = nodes.length;
					
					for(int index = 0; index < count; ++index) {
						JsonSettings symbol = nodes[index];
						// Entries without this key add nothing to the index.
						if (symbol.contains(keys[11])) {
							String symbolId = readSymbolId(symbol);
							SymbolLabelSet symbolLabelSet = SymbolLabelSet.of(parentPath, symbol.requireString(keys[10]), symbol.getString(keys[12], null), symbol.requireString(keys[14]), symbolId);
							builder.add(symbolLabelSet);
						}
						
						if (debug) {
							break;
						}
					}
				}
				
				if (debug) {
					break;
				}
			}
			
			// Building happens only after every file is read, so the customizer sees all label
			// sets at once.
			symbols = builder.build();
		} catch (IOException e) {
			log.error(keys[13]+e.getMessage());
			throw new RuntimeException(e);
		}
		
		return symbols;
	}
	
	// Each character is XOR-ed with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 9;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		String[] temp = new String[19];
		temp[0] = decode("");
		temp[1] = decode("");
		temp[2] = decode("");
		temp[3] = decode("");
		temp[4] = decode("");
		temp[5] = decode("");
		temp[6] = decode("");
		temp[7] = decode("");
		temp[8] = decode("");
		temp[9] = decode("");
		temp[10] = decode("");
		temp[11] = decode("");
		temp[12] = decode("");
		temp[13] = decode("");
		temp[14] = decode("");
		temp[15] = decode("");
		temp[16] = decode("");
		temp[17] = decode("");
		temp[18] = decode("");
		keys = temp;
		log = Scheduler.getLogger(RuleCustomizer.class);
	}
}
