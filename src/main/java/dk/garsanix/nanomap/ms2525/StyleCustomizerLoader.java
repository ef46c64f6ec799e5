/*
 * Builds a rule customizer from XML rule files. The run starts from one default EXTEND rule and
 * two default aliases. It then reads each matching file in sorted order, validates each rule
 * element's symbol, registers its aliases and adds a rule pointing at its icon files. The static
 * seenIds and duplicateIds are shared by all calls: load resets them and isValidSymbol fills them.
 * Any IOException is logged and rethrown unchecked, so one bad rule aborts the whole load.
 */
package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.ms2525.impl.GraphicLoader;
import dk.garsanix.nanomap.scene.DocumentRoot;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.XmlIo;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

public class StyleCustomizerLoader {
	/**
	 * Filled once in the static block; the attribute names, paths and messages below are read from
	 * it by index.
	 */
	private static final String[] rd;
	private static final Log log;
	/**
	 * Identifiers accepted in the current load; a repeat is still accepted, but it is also
	 * appended to duplicateIds.
	 */
	private static final Set<String> seenIds;
	private static final StringBuilder duplicateIds;

	static {
		// Decode the obfuscated string table before anything else is set up
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		String[] table = new String[32];
		for (int index = 0; index < table.length; index++) {
			table[index] = decode(encoded[index]);
		}
		rd = table;
		log = Scheduler.getLogger(RuleCustomizer.class);
		seenIds = new HashSet<String>();
		duplicateIds = new StringBuilder();
	}

	/**
	 * Each character is XOR-ed with a key that cycles every five positions, so index 5 uses the
	 * same key as index 0.
	 */
	private static String decode(String wave) {
		char[] chars = wave.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			char c;
			switch (index % 5) {
			case 0:
				c = 'h';
				break;
			case 1:
				c = '9';
				break;
			case 2:
				c = '|';
				break;
			case 3:
				c = 'S';
				break;
			default:
				c = 'B';
			}
			chars[index] = (char) (chars[index] ^ c);
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Runs once per load, so the two default aliases are registered again each time; the returned
	 * builder becomes the parent builder.
	 */
	private static RuleSetBuilder createDefaults() {
		RuleSetBuilder defaultDecorations = new RuleSetBuilder(
				null);
		DocumentRoot defaultIcon = GraphicLoader.load(rd[5]);
		DocumentRoot defaultTrackIcon = GraphicLoader.load(rd[0]);
		defaultDecorations.add(Rule.fromShapes(RuleType.EXTEND, rd[10], rd[6], defaultIcon,
				defaultTrackIcon, rd[7]));

		AliasRegistry.getInstance().register(rd[2], rd[1], rd[4]);
		AliasRegistry.getInstance().register(rd[9], rd[3], rd[8]);
		return defaultDecorations;
	}

	/**
	 * Upper-cases the attribute before valueOf, so "decorate" gives DECORATE; any other name
	 * becomes an IOException naming it.
	 */
	private static RuleType readType(Node rule) throws IOException {
		String typeName = XmlIo.getAttribute(rule, rd[13],
				rd[12]);
		try {
			return RuleType.valueOf(typeName.toUpperCase());
		} catch (Exception e) {
			throw new IOException(rd[11] + typeName);
		}
	}

	public static RuleCustomizer load(String variant, File file) {
		try {
			// Clearing first keeps identifiers from an earlier load from being reported as
			// duplicates of this one.
			seenIds.clear();
			duplicateIds.setLength(0);
			RuleSetBuilder result = new RuleSetBuilder(
					createDefaults());
			FileUtils.checkDirectory(file);
			List<File> hierarchyFiles = FileUtils.listFiles(file, rd[21]);
			// Sorting fixes the file order, so rules are added and duplicates found in the same
			// order on every run.
			Collections.sort(hierarchyFiles);
			for (File ruleHierarchyFile : hierarchyFiles) {
				if (ruleHierarchyFile.exists()) {
					File baseDir = FileUtils
							.resolve(new File(
									ruleHierarchyFile.getParent()),
									rd[27]);
					List<Node> rules = XmlIo.getChildren(XmlIo.parse(ruleHierarchyFile),
							rd[29]);
					for (Node rule : rules) {
						String hierarchyFolder = XmlIo.getAttribute(
								rule, rd[23],
								null);
						if (hierarchyFolder == null) {
							throw new IOException(
									rd[18]);
						}
						String hierarchyPath = Hierarchy
								.folderToPath(hierarchyFolder);
						String subtype = XmlIo.getAttribute(
								rule,
								rd[17],
								null);
						if (!isValidSymbol(hierarchyPath, subtype)) {
							throw new IOException(
									rd[22]
											+ ruleHierarchyFile
													.getName()
											+ rd[31]
											+ hierarchyPath
											+ subtype);
						}
						String icon = XmlIo.getAttribute(
								rule,
								rd[25], null);
						if (icon == null) {
							throw new IOException(
									rd[28]);
						}
						List<Node> aliases = XmlIo
								.getChildren(rule,
										rd[30]);
						// The label defaults to the subtype, or to empty text. An alias with an
						// empty variant replaces the label and, outside debug mode, is not
						// registered; the last such alias wins.
						String label = subtype != null ? subtype : "";
						for (Node aliasNode : aliases) {
							String aliasVariant = XmlIo
									.getAttribute(aliasNode,
											rd[26],
											"");
							String aliasValue = aliasNode
									.getFirstChild()
									.getNodeValue();
							if (aliasVariant.isEmpty()) {
								label = aliasValue;
								if (!MS2525SymbolCode.debug) {
									continue;
								}
							}
							addHierarchyEntries(aliasVariant,
									hierarchyPath, subtype, aliasValue);
							if (MS2525SymbolCode.debug) {
								break;
							}
						}
						File iconFile = FileUtils
								.resolve(baseDir, icon);
						// Without its own track icon, a rule uses the icon file for both.
						String trackIcon = XmlIo.getAttribute(
								rule,
								rd[24],
								icon);
						File trackFile = FileUtils
								.resolve(baseDir,
										trackIcon);
						Rule decoration = Rule.fromFiles(readType(rule),
								hierarchyPath, subtype, iconFile,
								trackFile, label);
						result.add(decoration);
						if (MS2525SymbolCode.debug) {
							break;
						}
					}
				}
				if (MS2525SymbolCode.debug) {
					break;
				}
			}
			if (duplicateIds.length() > 0) {
				log.warn(rd[20] + duplicateIds.toString());
			}

			return result.build(variant);
		} catch (IOException e) {
			log.error(rd[19] + e.getMessage());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Registers an alias for each hierarchy element whose SIDC matches the path, under its
	 * hierarchical name with any non-empty subtype appended.
	 */
	static void addHierarchyEntries(String variant, String hierarchyPath,
			String subtype, String text) {
		HierarchyElement[] elements = Hierarchy
				.getHierarchyBySIDC(Hierarchy.pathToId(hierarchyPath))
				.getHierarchyElements();
		for (HierarchyElement element : elements) {
			try {
				if (MS2525SymbolCode.valueOf(element.getSidc())
						.match(hierarchyPath)) {
					String postfix = "";
					if (subtype != null && !subtype.isEmpty()) {
						postfix = postfix + subtype;
					}
					AliasRegistry.getInstance().register(variant,
							element.getHierarchicalName() + postfix, text);
				}
			} catch (RuntimeException e) {
				throw e;
			}
			if (MS2525SymbolCode.debug) {
				break;
			}
		}
	}

	/**
	 * Generic shapes and METOC symbols return true before the duplicate check, so they never enter
	 * seenIds. A missing category, or a control measure with a subtype, is rejected with a
	 * warning.
	 */
	private static boolean isValidSymbol(String hierarchyPath,
			String subtype) {
		MS2525SymbolCode symbolCode = MS2525SymbolCode
				.valueOf(Hierarchy.pathToId(hierarchyPath),
						subtype);
		try {
			if (symbolCode.isGenericShape()) {
				return true;
			}
			if (symbolCode.isMetoc()) {
				return true;
			}
			if (symbolCode.getBattleDimensionCategory() == BattleDimensionCategory.NA) {
				log.warn(rd[15]
						+ hierarchyPath);
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		}
		try {
			if (symbolCode.isControlMeasure() && subtype != null) {
				log
						.warn(rd[14]);
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		}
		String id = symbolCode.getId();
		try {
			// A repeat is recorded for the warning but, outside debug mode, still accepted, so its
			// rule is added again.
			if (seenIds.contains(id)) {
				duplicateIds.append(id + rd[16]);
				if (!MS2525SymbolCode.debug) {
					return true;
				}
			}
		} catch (RuntimeException e) {
			throw e;
		}
		try {
			seenIds.add(id);
		} catch (RuntimeException e) {
			throw e;
		}
		return true;
	}

}
