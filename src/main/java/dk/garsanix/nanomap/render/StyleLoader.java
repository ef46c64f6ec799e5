/*
 * Builds rendering objects from JsonSettings. loadLayers turns layer sections into a LayerList of
 * raster Layers, and loadStyleSet turns each style section into a Style inside a CompositeLayer.
 * For a style, the field names are resolved to one shared Record, then loadStyle reads an optional
 * global condition and one FeatureRenderer per rule section. Each rule picks its painter in one of
 * three ways: a constant TileCache, an ordered list of condition cases, or a map keyed by a
 * field's parsed values. Every setting key and error message comes from STRINGS, which the static
 * block fills before any method runs.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.vector.layer.RenderableLayer;
import dk.garsanix.nanomap.query.record.Field;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.raster.RasterImage;
import dk.garsanix.nanomap.source.MapSources;
import dk.garsanix.nanomap.util.ArrayUtils;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.JsonSettings;
import dk.garsanix.nanomap.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides static methods to create layers and styles from settings.
 */
public class StyleLoader {
	// Setting keys and messages, XOR-encoded in the literals below
	private static final String[] STRINGS = new String[32];

	static {
		// Each STRINGS slot receives the transformed literal at the same index, so STRINGS[i] in
		// the methods below is the i-th entry here.
		String[] encoded = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		for (int i = 0; i < encoded.length; i++)
			STRINGS[i] = decode(encoded[i]);
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, so positions 0
	 * and 5 use 87 and position 4 uses 34. The result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Builds one Style per settings entry in array order, then groups them with the data service
	 * in a CompositeLayer.
	 */
	public static CompositeLayer loadStyleSet(RenderableLayer dataSetService, JsonSettings[] styleList) {
		List<Style> styles = ArrayUtils.mapIndexed(styleList, new RuleBuilderCallback(dataSetService));
		return new CompositeLayer(dataSetService, styles);
	}

	/**
	 * Read a set of Layers based on a style definition.
	 * 
	 * @param basePath - the common base path of all layers
	 * @param styleSet - settings holding the layer definitions
	 * @return the LayerList for the given settings, or null if there are none.
	 */
	public static LayerList loadLayers(File basePath, JsonSettings styleSet) {
		if (styleSet == null)
			return null;
		
		List<Style> layers = new ArrayList<Style>();
		// Each section under this key describes one layer; a section for which loadLayer returns
		// null is left out of the list.
		JsonSettings[] layerSpecs = styleSet.getSections(STRINGS[15]);
		for (JsonSettings cfg : layerSpecs) {
			Layer l;
			try {
				l = loadLayer(basePath, cfg);
				if (l != null)
					layers.add(l);
			} catch (IllegalArgumentException e) {
				throw e;
			}
		}
		return new LayerList(layers);
	}
	
	/**
	 * Read a Layer based on the rule definition.
	 * @param basePath - the common base path of all layers
	 * @param ruleSet - settings for a layer
	 * @return the Layer composed from the data in the given ruleSet, or null if there is none.
	 */
	private static Layer loadLayer(File basePath, JsonSettings ruleSet) {
		if (ruleSet == null)
			return null;
		
		// The layer's directory comes from a path pattern filled with the required layer name,
		// resolved against basePath; missing level settings default to -1.
		String layerName = ruleSet.requireString(STRINGS[10]);
		File layerPath = FileUtils.resolve(basePath, FileUtils.formatPath(STRINGS[9], new String[] { layerName }));
		String name = ruleSet.getString(STRINGS[11], null);
		int bottomLevel = ruleSet.getInt(STRINGS[8], -1);
		int topLevel = ruleSet.getInt(STRINGS[7], -1);
		String[] files = ruleSet.getStrings(STRINGS[6], null);

		List<RasterImage> tileSources = new ArrayList<RasterImage>();
		// Only files that MapSources opens to a non-null image become tile sources, while an
		// IllegalArgumentException from open propagates out of loadLayers.
		File[] fileSet = FileUtils.listFiles(layerPath, files);
		for (File file : fileSet) {
			RasterImage tileSource;
			try {
				tileSource = MapSources.open(file);
				if (tileSource != null)
					tileSources.add(tileSource);
			} catch (IllegalArgumentException e) {
				throw e;
			}
		}
		
		return new Layer(layerPath, name, bottomLevel, topLevel, tileSources.toArray(new RasterImage[0]));
	}

	static Style loadStyle(JsonSettings ruleSet, Record symbology) {
		// The builder takes the rule's required name, its zoom range and the field list read again
		// from the same settings, so it names the same fields that resolveFields checked.
		StyleBuilder styleRule = new StyleBuilder(ruleSet.requireString(STRINGS[26]), ZoomRange.fromConfig(ruleSet), StyleLoader.readFieldNames(ruleSet));
		String globalCondition = ruleSet.getString(STRINGS[27], null);
		try {
			if (globalCondition != null)
				styleRule.setCondition(Predicates.createSource(symbology, globalCondition));
		} catch (IllegalArgumentException e) {
			throw e;
		}
		// Rule sections become FeatureRenderers, added in settings order.
		JsonSettings[] rules = ruleSet.getSections(STRINGS[28]);
		for (JsonSettings rule : rules) {
			styleRule.addRule(loadRule(symbology, rule));
		}

		return styleRule;
	}

	/**
	 * Returns the first field's symbology after checking that every later field has one too and
	 * that each has the same shape as the first; for "a,b", b's Record must pass sameShape against
	 * a's. At least one name is needed for get(0), and readFieldNames guarantees that.
	 */
	static Record resolveFields(RenderableLayer dataSetService, List<String> fieldNames) {
		Record symbology = dataSetService.getSymbologyOf(fieldNames.get(0));
		try {
			if (symbology == null)
				throw new IllegalArgumentException(STRINGS[2] + fieldNames.get(0));
		} catch (IllegalArgumentException e) {
			throw e;
		}			
		int index = 1;
		while (index < fieldNames.size()) {
			Record dataSet = dataSetService.getSymbologyOf(fieldNames.get(index));
			try {
				if (dataSet == null)
					throw new IllegalArgumentException(STRINGS[3] + fieldNames.get(index));
			} catch (IllegalArgumentException e) {
				throw e;
			}			
			try {
				if (!symbology.sameShape(dataSet))
					throw new IllegalArgumentException(STRINGS[1]);
			} catch (IllegalArgumentException e) {
				throw e;
			}			
			index += 1;
		}
		return symbology;
	}
	
	static List<String> readFieldNames(JsonSettings ruleSet) {
		String fieldList = ruleSet.requireString(STRINGS[24]);
		// An empty name list is rejected, so later steps always have a first field.
		List<String> result = StringUtil.splitNames(fieldList);
		try {
			if (result.size() == 0)
					throw new IllegalArgumentException(STRINGS[25]);
		} catch (IllegalArgumentException e) {
			throw e;
		}			
		return result;
	}
	
	/**
	 * Reads a single rule of the type named in its settings.
	 * 
	 * @param symbology
	 * @param ruleSet - settings for the rule
	 * @return the FeatureRenderer for the rule
	 */
	static private FeatureRenderer loadRule(Record symbology, JsonSettings ruleSet) {
		// Dispatches on the required type setting to the constant, case or indexed loader; any
		// other value raises IllegalArgumentException naming the type.
		String type = ruleSet.requireString(STRINGS[19]);
		if (type.equals(STRINGS[22]))
			return loadConstantRule(symbology, ruleSet);
		else if (type.equals(STRINGS[20]))
			return loadCaseRule(symbology, ruleSet);
		else if (type.equals(STRINGS[23]))
			return loadIndexedRule(symbology, ruleSet);
		else
			throw new IllegalArgumentException(STRINGS[21] + type);
	}
	
	static private TileFilter loadCondition(Record symbology, JsonSettings styleSet) {
		// Reads the optional rule-level condition, passing null to Predicates when the setting is
		// absent.
		return Predicates.createSource(symbology, styleSet.getString(STRINGS[0], null));
	}

	static private FeatureRenderer loadConstantRule(Record symbology, JsonSettings rule) {
		// Gives null instead of a renderer when no TileCache is built from the style section;
		// otherwise every feature passing the condition gets the same painter.
		TileCache s = TileFactory.createTileCache(symbology, rule.findSection(STRINGS[5]));
		try {
			return s == null ? null : new FeatureRenderer(ZoomRange.fromConfig(rule), loadCondition(symbology, rule), new ConstantPainterSelector(s));
		} catch (IllegalArgumentException e) {
			throw e;
		}			
	}
	
	static private LayerFactory newConditionSelector(TileFilter condition, TileCache s) {
		return new PredicatePainterSelector(condition, s);
	}
	
	static private FeatureRenderer loadCaseRule(Record symbology, JsonSettings rule) {
		JsonSettings defaultSource = rule.findSection(STRINGS[4]);
		TileCache defaultStyle = TileFactory.createTileCache(symbology, defaultSource);
		// Case order is kept and CaseListPainterSelector returns the first match, so earlier cases
		// win when several conditions hold; the default cache is used when none does.
		List<LayerFactory> cases = loadCases(symbology, rule);
		return new FeatureRenderer(ZoomRange.fromConfig(rule), loadCondition(symbology, rule), new CaseListPainterSelector(cases, defaultStyle));					
	}
	
	static private List<LayerFactory> loadCases(Record symbology, JsonSettings rule) {
		List<LayerFactory> cases = new ArrayList<LayerFactory>();
		// A case is kept only when both its condition and its TileCache are non-null.
		JsonSettings[] cs = rule.getSections(STRINGS[13]);
		for (JsonSettings c : cs) {
			String condition = c.requireString(STRINGS[14]);
			TileFilter switchCond = Predicates.createSource(symbology, condition);
			JsonSettings style = c.findSection(STRINGS[12]);
			TileCache s = TileFactory.createTileCache(symbology, style);
			try {
				if (switchCond != null && s != null)
					cases.add(newConditionSelector(switchCond, s));
			} catch (IllegalArgumentException e) {
				throw e;
			}			
		}
		return cases;
	}

	static private FeatureRenderer loadIndexedRule(Record symbology, JsonSettings rule) {
		JsonSettings defaultSettings = rule.findSection(STRINGS[31]);
		TileCache defaultStyle = TileFactory.createTileCache(symbology, defaultSettings);
		// The index field must exist in the symbology, because IndexedPainterSelector extracts it
		// from each row to find the painter.
		String indexField = rule.requireString(STRINGS[30]);
		Field f = resolveIndexField(symbology, indexField);
		Map<Object, TileCache> index = loadIndex(symbology, rule, f);
		return new FeatureRenderer(ZoomRange.fromConfig(rule), loadCondition(symbology, rule), new IndexedPainterSelector(f, index, defaultStyle));
	}
	
	static private Field resolveIndexField(Record symbology, String indexField) {
		Field f = symbology.getField(indexField);
		try {
			if (f == null)
				throw new IllegalArgumentException(STRINGS[29] + indexField);
		} catch (IllegalArgumentException e) {
			throw e;
		}			
		return f;
	}
	
	static private Map<Object, TileCache> loadIndex(Record symbology, JsonSettings rule, Field f) {
		Map<Object, TileCache> index = new HashMap<Object, TileCache>();
		JsonSettings[] indexSources = rule.getSections(STRINGS[18]);
		for (JsonSettings entry : indexSources) {
			// Keys are parsed with the index field so they can equal values extracted from rows. A
			// later entry with the same key replaces the earlier one, and entries with a null key
			// or cache are skipped.
			Comparable<?> indexKey = f.parse(entry.requireString(STRINGS[16]));
			JsonSettings source = entry.findSection(STRINGS[17]);
			TileCache style = TileFactory.createTileCache(symbology, source);
			try {
				if (indexKey != null && style != null)
					index.put(indexKey, style);
			} catch (IllegalArgumentException e) {
				throw e;
			}			
		}
		return index;
	}	
	
}
