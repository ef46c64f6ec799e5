package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.ObjectFactory;
import dk.garsanix.nanomap.graphics.Shape;
import dk.garsanix.nanomap.logging.Logger;
import dk.garsanix.nanomap.util.FileUtil;
import dk.garsanix.nanomap.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

public class SymbolLoader {
	private static final String[] rd;
	private static final Logger log;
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
		log = ObjectFactory.getLogger(zzzzICustomizer.class);
		seenIds = new HashSet<String>();
		duplicateIds = new StringBuilder();
	}

	private static String decode(String wave) {
		char[] chars = wave.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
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
		} while (index < length);
		return new String(chars).intern();
	}

	private static RuleSetBuilder createDefaults() {
		RuleSetBuilder defaultDecorations = new RuleSetBuilder(
				null);
		Shape defaultIcon = ObjectFactory.getShapeFactory().createShape(rd[5]);
		Shape defaultTrackIcon = ObjectFactory.getShapeFactory().createShape(rd[0]);
		defaultDecorations.add(Rule.fromShapes(RuleType.EXTEND, rd[10], rd[6], defaultIcon,
				defaultTrackIcon, rd[7]));

		AliasRegistry.getInstance().register(rd[2], rd[1], rd[4]);
		AliasRegistry.getInstance().register(rd[9], rd[3], rd[8]);
		return defaultDecorations;
	}

	private static RuleType readType(Node rule) throws IOException {
		String stringTyp = XmlUtil.getAttribute(rule, rd[13],
				rd[12]);
		try {
			return RuleType.valueOf(stringTyp.toUpperCase());
		} catch (Exception e) {
			throw new IOException(rd[11] + stringTyp);
		}
	}

	public static zzzzICustomizer load(String variant, File file) {
		try {
			RuleSetBuilder result = new RuleSetBuilder(
					createDefaults());
			FileUtil.checkDirectory(file);
			List<File> hierarchyFiles = FileUtil.listFiles(file, rd[21]);
			Collections.sort(hierarchyFiles);
			for (File ruleHierarchyFile : hierarchyFiles) {
				if (ruleHierarchyFile.exists()) {
					File baseDir = FileUtil
							.resolve(new File(
									ruleHierarchyFile.getParent()),
									rd[27]);
					List<Node> rules = XmlUtil.getChildren(XmlUtil.parse(ruleHierarchyFile),
							rd[29]);
					for (Node rule : rules) {
						String hierarchyFolder = XmlUtil.getAttribute(
								rule, rd[23],
								null);
						if (hierarchyFolder == null) {
							throw new IOException(
									rd[18]);
						}
						String hierarchyPath = Hierarchy
								.folderToPath(hierarchyFolder);
						String sid = XmlUtil.getAttribute(
								rule,
								rd[17],
								null);
						if (!isValidSymbol(hierarchyPath, sid)) {
							throw new IOException(
									rd[22]
											+ ruleHierarchyFile
													.getName()
											+ rd[31]
											+ hierarchyPath
											+ sid);
						}
						String icon = XmlUtil.getAttribute(
								rule,
								rd[25], null);
						if (icon == null) {
							throw new IOException(
									rd[28]);
						}
						List<Node> aliases = XmlUtil
								.getChildren(rule,
										rd[30]);
						String label = sid != null ? sid : "";
						for (Node aliasNode : aliases) {
							String aliasVariant = XmlUtil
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
									hierarchyPath, sid, aliasValue);
							if (MS2525SymbolCode.debug) {
								break;
							}
						}
						File iconFile = FileUtil
								.resolve(baseDir, icon);
						String trackIcon = XmlUtil.getAttribute(
								rule,
								rd[24],
								icon);
						File trackFile = FileUtil
								.resolve(baseDir,
										trackIcon);
						Rule decoration = Rule.fromFiles(readType(rule),
								hierarchyPath, sid, iconFile,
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

	static void addHierarchyEntries(String variant, String hierarchyPath,
			String sid, String text) {
		HierarchyElement[] hes = Hierarchy
				.getHierarchyBySIDC(Hierarchy.pathToId(hierarchyPath))
				.getHierarchyElements();
		for (HierarchyElement he : hes) {
			try {
				if (MS2525SymbolCode.valueOf(he.getSidc())
						.match(hierarchyPath)) {
					String postfix = "";
					if (sid != null && !sid.isEmpty()) {
						postfix = postfix + sid;
					}
					AliasRegistry.getInstance().register(variant,
							he.getHierarchicalName() + postfix, text);
				}
			} catch (RuntimeException e) {
				throw e;
			}
			if (MS2525SymbolCode.debug) {
				break;
			}
		}
	}

	private static boolean isValidSymbol(String hierarchyPath,
			String sid) {
		MS2525SymbolCode symbolAME = MS2525SymbolCode
				.valueOf(Hierarchy.pathToId(hierarchyPath),
						sid);
		try {
			if (symbolAME.isGenericShape()) {
				return true;
			}
			if (symbolAME.isMetoc()) {
				return true;
			}
			if (symbolAME.getBattleDimensionCategory() == BattleDimensionCategory.NA) {
				log.warn(rd[15]
						+ hierarchyPath);
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		}
		try {
			if (symbolAME.isControlMeasure() && sid != null) {
				log
						.warn(rd[14]);
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		}
		String id = symbolAME.getId();
		try {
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
