package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.ObjectFactory;
import dk.garsanix.nanomap.logging.Logger;
import dk.garsanix.nanomap.util.DataNode;
import dk.garsanix.nanomap.util.FileUtil;
import dk.garsanix.nanomap.util.NodeReader;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SymbolLibraryLoader {
	private static final String[] keys;
	static final Logger log;
	
	private static String parentPathFor(String rootPath, File file) {
		String parentPath = FileUtil.getPath(file.getParentFile());
		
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
	
	private static String readSymbolId(DataNode symbol) {
		boolean debug = MS2525SymbolCode.debug;
		String symbolId = symbol.getValueOrDefault(keys[8], "");
		if (symbol.has(keys[5])) {
			String typeName = symbol.getValue(keys[0]);
			String style = symbol.getValueOrDefault(keys[7], (String)null);
			DataNode[] groups = symbol.getChildren(keys[3]);
			int count = groups.length;
			
			for(int index = 0; index < count; ++index) {
				DataNode group = groups[index];
				
				try {
					if (group.has(keys[6])) {
						if (group.has(keys[1])) {
							SymbolLoader.addHierarchyEntries(group.getValue(keys[4]), typeName, style, group.getValue(keys[9]));
							if (debug) {
								symbolId = group.getValue(keys[2]);
							}
						} else {
							symbolId = group.getValue(keys[2]);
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
	
	public static SymbolCustomizer loadSymbols(String name, File group) {
		boolean debug = MS2525SymbolCode.debug;
		
		SymbolCustomizer symbols;
		SymbolIndexBuilder builder = new SymbolIndexBuilder();
		String rootPath = FileUtil.getPath(group);
		File xmlFile = FileUtil.resolve(group, keys[15]);
		FileUtil.prepare(xmlFile);
		
		try {
			List<File> files = FileUtil.listFiles(group, keys[16]);
			Collections.sort(files);
			Iterator iterator = files.iterator();
			
			while (iterator.hasNext()) {
				File file = (File)iterator.next();
				String parentPath = parentPathFor(rootPath, file);
				if (!parentPath.isEmpty()) {
					DataNode[] nodes = NodeReader.read(file);
					int count = nodes.length;
					
					for(int index = 0; index < count; ++index) {
						DataNode symbol = nodes[index];
						if (symbol.has(keys[11])) {
							String symbolId = readSymbolId(symbol);
							SymbolLabelSet symbolLabelSet = SymbolLabelSet.of(parentPath, symbol.getValue(keys[10]), symbol.getValueOrDefault(keys[12], (String)null), symbol.getValue(keys[14]), symbolId);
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
		log = ObjectFactory.getLogger(RuleCustomizer.class);
	}
}
